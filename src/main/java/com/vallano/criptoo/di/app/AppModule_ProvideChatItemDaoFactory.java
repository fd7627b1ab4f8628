/*
 * Supplies ChatItemDao to the graph by taking a ChatDatabase from its provider and passing it to
 * AppModule.provideChatItemDao, then rejecting a null result. The factory caches nothing, so any
 * single instance has to come from a wrapper around it.
 */
package com.vallano.criptoo.di.app;

import com.vallano.criptoo.data.chat.ChatDatabase;
import com.vallano.criptoo.data.chat.ChatItemDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideChatItemDaoFactory implements Factory<ChatItemDao> {
  private final AppModule module;

  private final Provider<ChatDatabase> chatDatabaseProvider;

  public AppModule_ProvideChatItemDaoFactory(
      AppModule module, Provider<ChatDatabase> chatDatabaseProvider) {
    this.module = module;
    this.chatDatabaseProvider = chatDatabaseProvider;
  }

  /**
   * Each call re-reads the database provider and calls the module method again.
   */
  @Override
  public ChatItemDao get() {
    return provideInstance(module, chatDatabaseProvider);
  }

  public static ChatItemDao provideInstance(
      AppModule module, Provider<ChatDatabase> chatDatabaseProvider) {
    return proxyProvideChatItemDao(module, chatDatabaseProvider.get());
  }

  /**
   * Does the same as the constructor and keeps both references unchanged.
   */
  public static AppModule_ProvideChatItemDaoFactory create(
      AppModule module, Provider<ChatDatabase> chatDatabaseProvider) {
    return new AppModule_ProvideChatItemDaoFactory(module, chatDatabaseProvider);
  }

  public static ChatItemDao proxyProvideChatItemDao(AppModule instance, ChatDatabase chatDatabase) {
    return Preconditions.checkNotNull(instance.provideChatItemDao(chatDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
