/*
 * Builds ChatDatabase for the graph by taking the Application from its provider and calling
 * AppModule.provideChatItemDatabase, then checking the result for null. Because it keeps no
 * instance, calling get() twice would call Room's builder twice unless a wrapper caches the
 * result.
 */
package com.vallano.criptoo.di.app;

import android.app.Application;

import com.vallano.criptoo.data.chat.ChatDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideChatItemDatabaseFactory implements Factory<ChatDatabase> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideChatItemDatabaseFactory(
      AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call obtains the Application again and builds a new database object.
   */
  @Override
  public ChatDatabase get() {
    return provideInstance(module, applicationProvider);
  }

  public static ChatDatabase provideInstance(
      AppModule module, Provider<Application> applicationProvider) {
    return proxyProvideChatItemDatabase(module, applicationProvider.get());
  }

  /**
   * Static creator that matches the constructor.
   */
  public static AppModule_ProvideChatItemDatabaseFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvideChatItemDatabaseFactory(module, applicationProvider);
  }

  /**
   * The null check turns a null return from provideChatItemDatabase into a NullPointerException
   * with this message.
   */
  public static ChatDatabase proxyProvideChatItemDatabase(
      AppModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideChatItemDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
