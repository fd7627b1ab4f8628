/*
 * Creates ContactItemDatabase by calling AppModule.provideContactItemDatabase with the Application
 * from its provider, and fails if the result is null. Nothing is cached, so each get() passes
 * through Room's builder again, including the MIGRATION_CONTACTS_1_3 registration.
 */
package com.vallano.criptoo.di.app;

import android.app.Application;

import com.vallano.criptoo.data.contacts.ContactItemDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideContactItemDatabaseFactory implements Factory<ContactItemDatabase> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideContactItemDatabaseFactory(
      AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * The Application is fetched from the provider on every call rather than once at construction.
   */
  @Override
  public ContactItemDatabase get() {
    return provideInstance(module, applicationProvider);
  }

  public static ContactItemDatabase provideInstance(
      AppModule module, Provider<Application> applicationProvider) {
    return proxyProvideContactItemDatabase(module, applicationProvider.get());
  }

  /**
   * Static creator that produces the same object as the constructor.
   */
  public static AppModule_ProvideContactItemDatabaseFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvideContactItemDatabaseFactory(module, applicationProvider);
  }

  /**
   * Throws NullPointerException with this message when the module returns null for the contact
   * database.
   */
  public static ContactItemDatabase proxyProvideContactItemDatabase(
      AppModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideContactItemDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
