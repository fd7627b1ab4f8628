/*
 * Produces ContactItemDao by pulling the ContactItemDatabase from its provider and calling
 * AppModule.provideContactItemDao on it, then rejecting null. The database is requested only when
 * get() runs. The factory keeps no instance between calls, so any sharing of one DAO depends on
 * what wraps this factory and on the database provider itself.
 */
package com.vallano.criptoo.di.app;

import com.vallano.criptoo.data.contacts.ContactItemDao;
import com.vallano.criptoo.data.contacts.ContactItemDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideContactItemDaoFactory implements Factory<ContactItemDao> {
  private final AppModule module;

  private final Provider<ContactItemDatabase> contactItemDatabaseProvider;

  public AppModule_ProvideContactItemDaoFactory(
      AppModule module, Provider<ContactItemDatabase> contactItemDatabaseProvider) {
    this.module = module;
    this.contactItemDatabaseProvider = contactItemDatabaseProvider;
  }

  /**
   * Every call goes through provideInstance, which re-reads the provider and invokes the module
   * method.
   */
  @Override
  public ContactItemDao get() {
    return provideInstance(module, contactItemDatabaseProvider);
  }

  public static ContactItemDao provideInstance(
      AppModule module, Provider<ContactItemDatabase> contactItemDatabaseProvider) {
    return proxyProvideContactItemDao(module, contactItemDatabaseProvider.get());
  }

  /**
   * Static creator that is equivalent to calling the constructor.
   */
  public static AppModule_ProvideContactItemDaoFactory create(
      AppModule module, Provider<ContactItemDatabase> contactItemDatabaseProvider) {
    return new AppModule_ProvideContactItemDaoFactory(module, contactItemDatabaseProvider);
  }

  /**
   * The check converts a null from provideContactItemDao into a NullPointerException with this
   * message.
   */
  public static ContactItemDao proxyProvideContactItemDao(
      AppModule instance, ContactItemDatabase contactItemDatabase) {
    return Preconditions.checkNotNull(instance.provideContactItemDao(contactItemDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
