/*
 * Opens the chat-list Room database through AppModule.provideChatListItemDatabase, using the
 * Application taken from its provider. The result goes through a null check. There is no caching
 * here, so every get() builds another database object through Room.
 */
package com.vallano.criptoo.di.app;

import android.app.Application;

import com.vallano.criptoo.data.chatlist.ChatListItemDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideChatListItemDatabaseFactory implements Factory<ChatListItemDatabase> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideChatListItemDatabaseFactory(
      AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * get() delegates to the static path, which fetches the Application and then calls the module.
   */
  @Override
  public ChatListItemDatabase get() {
    return provideInstance(module, applicationProvider);
  }

  public static ChatListItemDatabase provideInstance(
      AppModule module, Provider<Application> applicationProvider) {
    return proxyProvideChatListItemDatabase(module, applicationProvider.get());
  }

  /**
   * Static counterpart of the constructor that takes the same two arguments.
   */
  public static AppModule_ProvideChatListItemDatabaseFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvideChatListItemDatabaseFactory(module, applicationProvider);
  }

  /**
   * Fails with a NullPointerException carrying this message if the module hands back null.
   */
  public static ChatListItemDatabase proxyProvideChatListItemDatabase(
      AppModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideChatListItemDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
