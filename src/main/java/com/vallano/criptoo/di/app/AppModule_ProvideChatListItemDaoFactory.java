/*
 * Resolves ChatListItemDao by asking its provider for the ChatListItemDatabase and passing that
 * database to AppModule.provideChatListItemDao. A null result is rejected. The module and provider
 * are fixed at construction, and there is no memoization here, so the DAO's single instance
 * depends on the provider and on any scoping wrapper around this factory.
 */
package com.vallano.criptoo.di.app;

import com.vallano.criptoo.data.chatlist.ChatListItemDao;
import com.vallano.criptoo.data.chatlist.ChatListItemDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideChatListItemDaoFactory implements Factory<ChatListItemDao> {
  private final AppModule module;

  private final Provider<ChatListItemDatabase> chatListItemDatabaseProvider;

  public AppModule_ProvideChatListItemDaoFactory(
      AppModule module, Provider<ChatListItemDatabase> chatListItemDatabaseProvider) {
    this.module = module;
    this.chatListItemDatabaseProvider = chatListItemDatabaseProvider;
  }

  /**
   * The database provider is only consulted when a DAO is requested, not when the factory is
   * created.
   */
  @Override
  public ChatListItemDao get() {
    return provideInstance(module, chatListItemDatabaseProvider);
  }

  public static ChatListItemDao provideInstance(
      AppModule module, Provider<ChatListItemDatabase> chatListItemDatabaseProvider) {
    return proxyProvideChatListItemDao(module, chatListItemDatabaseProvider.get());
  }

  /**
   * Wraps the constructor so that callers can create the factory from the module and the provider.
   */
  public static AppModule_ProvideChatListItemDaoFactory create(
      AppModule module, Provider<ChatListItemDatabase> chatListItemDatabaseProvider) {
    return new AppModule_ProvideChatListItemDaoFactory(module, chatListItemDatabaseProvider);
  }

  /**
   * If provideChatListItemDao yields null, a NullPointerException with this message is thrown
   * instead of a null being returned.
   */
  public static ChatListItemDao proxyProvideChatListItemDao(
      AppModule instance, ChatListItemDatabase chatListItemDatabase) {
    return Preconditions.checkNotNull(instance.provideChatListItemDao(chatListItemDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
