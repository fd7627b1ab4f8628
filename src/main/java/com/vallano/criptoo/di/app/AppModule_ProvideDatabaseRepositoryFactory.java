/*
 * Builds a DatabaseRepository for injection by taking one DAO from each of four providers and
 * passing them to AppModule.provideDatabaseRepository. get() forwards to the static
 * provideInstance, which resolves the chat, chat list, contact and group DAO providers in that
 * order. It then hands the plain DAOs to proxyProvideDatabaseRepository, which makes the module
 * call and the null check. Nothing is cached in this class, so every get() asks all four providers
 * again and calls the module method again.
 */
package com.vallano.criptoo.di.app;

import com.vallano.criptoo.data.chat.ChatItemDao;
import com.vallano.criptoo.data.chatlist.ChatListItemDao;
import com.vallano.criptoo.data.contacts.ContactItemDao;
import com.vallano.criptoo.data.group.GroupItemDao;
import com.vallano.criptoo.data.repository.DatabaseRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDatabaseRepositoryFactory
    implements Factory<DatabaseRepository> {
  /**
   * Module whose provideDatabaseRepository does the construction; the same instance serves every
   * get() call.
   */
  private final AppModule module;

  /**
   * Providers are stored unresolved, so no DAO is obtained until get() runs.
   */
  private final Provider<ChatItemDao> chatItemDaoProvider;

  private final Provider<ChatListItemDao> chatListItemDaoProvider;

  private final Provider<ContactItemDao> contactItemDaoProvider;

  private final Provider<GroupItemDao> groupItemDaoProvider;

  public AppModule_ProvideDatabaseRepositoryFactory(
      AppModule module,
      Provider<ChatItemDao> chatItemDaoProvider,
      Provider<ChatListItemDao> chatListItemDaoProvider,
      Provider<ContactItemDao> contactItemDaoProvider,
      Provider<GroupItemDao> groupItemDaoProvider) {
    this.module = module;
    this.chatItemDaoProvider = chatItemDaoProvider;
    this.chatListItemDaoProvider = chatListItemDaoProvider;
    this.contactItemDaoProvider = contactItemDaoProvider;
    this.groupItemDaoProvider = groupItemDaoProvider;
  }

  @Override
  public DatabaseRepository get() {
    return provideInstance(module, chatItemDaoProvider, chatListItemDaoProvider, contactItemDaoProvider, groupItemDaoProvider);
  }

  /**
   * Static so a caller holding only the module and providers can build a repository without a
   * factory; if any provider throws, the module method is never reached.
   */
  public static DatabaseRepository provideInstance(
      AppModule module,
      Provider<ChatItemDao> chatItemDaoProvider,
      Provider<ChatListItemDao> chatListItemDaoProvider,
      Provider<ContactItemDao> contactItemDaoProvider,
      Provider<GroupItemDao> groupItemDaoProvider) {
    return proxyProvideDatabaseRepository(module, chatItemDaoProvider.get(), chatListItemDaoProvider.get(), contactItemDaoProvider.get(), groupItemDaoProvider.get());
  }

  public static AppModule_ProvideDatabaseRepositoryFactory create(
      AppModule module,
      Provider<ChatItemDao> chatItemDaoProvider,
      Provider<ChatListItemDao> chatListItemDaoProvider,
      Provider<ContactItemDao> contactItemDaoProvider,
      Provider<GroupItemDao> groupItemDaoProvider) {
    return new AppModule_ProvideDatabaseRepositoryFactory(module, chatItemDaoProvider, chatListItemDaoProvider, contactItemDaoProvider, groupItemDaoProvider);
  }

  /**
   * checkNotNull throws a NullPointerException carrying the message if the module returns null, so
   * callers never get a null repository.
   */
  public static DatabaseRepository proxyProvideDatabaseRepository(AppModule instance,
      ChatItemDao chatItemDao, ChatListItemDao chatListItemDao, ContactItemDao contactItemDao,
      GroupItemDao groupItemDao) {
    return Preconditions.checkNotNull(instance.provideDatabaseRepository(chatItemDao, chatListItemDao, contactItemDao, groupItemDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
