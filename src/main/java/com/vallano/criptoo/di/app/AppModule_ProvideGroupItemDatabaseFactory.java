/*
 * Supplies the GroupDatabase by resolving the Application from its provider and passing it to
 * AppModule.provideGroupItemDatabase. get() forwards to provideInstance, which fetches the
 * application and hands it to proxyProvideGroupItemDatabase for the module call and null check;
 * this class keeps no instance, so each get() calls the module again.
 */
package com.vallano.criptoo.di.app;

import android.app.Application;

import com.vallano.criptoo.data.group.GroupDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGroupItemDatabaseFactory implements Factory<GroupDatabase> {
  private final AppModule module;

  /**
   * Resolved only inside get(), never in the constructor.
   */
  private final Provider<Application> applicationProvider;

  public AppModule_ProvideGroupItemDatabaseFactory(
      AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GroupDatabase get() {
    return provideInstance(module, applicationProvider);
  }

  public static GroupDatabase provideInstance(
      AppModule module, Provider<Application> applicationProvider) {
    return proxyProvideGroupItemDatabase(module, applicationProvider.get());
  }

  public static AppModule_ProvideGroupItemDatabaseFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvideGroupItemDatabaseFactory(module, applicationProvider);
  }

  public static GroupDatabase proxyProvideGroupItemDatabase(AppModule instance,
      Application application) {
    // A null from the module raises a NullPointerException with this message instead of reaching
    // the caller.
    return Preconditions.checkNotNull(instance.provideGroupItemDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
