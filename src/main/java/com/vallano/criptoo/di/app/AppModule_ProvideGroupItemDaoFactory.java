/*
 * Supplies a GroupItemDao by resolving a GroupDatabase from its provider and passing it to
 * AppModule.provideGroupItemDao. get() forwards to provideInstance, which fetches the database and
 * hands it to proxyProvideGroupItemDao for the module call and null check; nothing is kept here,
 * so each get() resolves the database provider again.
 */
package com.vallano.criptoo.di.app;

import com.vallano.criptoo.data.group.GroupDatabase;
import com.vallano.criptoo.data.group.GroupItemDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGroupItemDaoFactory implements Factory<GroupItemDao> {
  private final AppModule module;

  /**
   * Held as a provider so the database is resolved per get() call, not at construction.
   */
  private final Provider<GroupDatabase> groupDatabaseProvider;

  public AppModule_ProvideGroupItemDaoFactory(
      AppModule module, Provider<GroupDatabase> groupDatabaseProvider) {
    this.module = module;
    this.groupDatabaseProvider = groupDatabaseProvider;
  }

  @Override
  public GroupItemDao get() {
    return provideInstance(module, groupDatabaseProvider);
  }

  public static GroupItemDao provideInstance(
      AppModule module, Provider<GroupDatabase> groupDatabaseProvider) {
    return proxyProvideGroupItemDao(module, groupDatabaseProvider.get());
  }

  public static AppModule_ProvideGroupItemDaoFactory create(
      AppModule module, Provider<GroupDatabase> groupDatabaseProvider) {
    return new AppModule_ProvideGroupItemDaoFactory(module, groupDatabaseProvider);
  }

  public static GroupItemDao proxyProvideGroupItemDao(AppModule instance,
      GroupDatabase groupDatabase) {
    return Preconditions.checkNotNull(instance.provideGroupItemDao(groupDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
