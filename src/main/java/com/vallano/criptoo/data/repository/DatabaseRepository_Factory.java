/*
 * Builds DatabaseRepository instances for Dagger from one Provider per DAO. Each get() asks every
 * provider for an instance and passes the four results to the repository constructor. create()
 * wraps four providers into a factory, while newDatabaseRepository() skips providers and takes DAO
 * instances that are already resolved.
 */
package com.vallano.criptoo.data.repository;

import com.vallano.criptoo.data.chat.ChatItemDao;
import com.vallano.criptoo.data.chatlist.ChatListItemDao;
import com.vallano.criptoo.data.contacts.ContactItemDao;
import com.vallano.criptoo.data.group.GroupItemDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseRepository_Factory implements Factory<DatabaseRepository> {
  private final Provider<ChatItemDao> chatItemDaoProvider;

  private final Provider<ChatListItemDao> chatListItemDaoProvider;

  private final Provider<ContactItemDao> contactItemDaoProvider;

  private final Provider<GroupItemDao> groupItemDaoProvider;

  public DatabaseRepository_Factory(Provider<ChatItemDao> chatItemDaoProvider,
      Provider<ChatListItemDao> chatListItemDaoProvider,
      Provider<ContactItemDao> contactItemDaoProvider,
      Provider<GroupItemDao> groupItemDaoProvider) {
    this.chatItemDaoProvider = chatItemDaoProvider;
    this.chatListItemDaoProvider = chatListItemDaoProvider;
    this.contactItemDaoProvider = contactItemDaoProvider;
    this.groupItemDaoProvider = groupItemDaoProvider;
  }

  @Override
  public DatabaseRepository get() {
    // Nothing is cached here, so each get() resolves all four providers again and returns a new
    // repository.
    return provideInstance(chatItemDaoProvider, chatListItemDaoProvider, contactItemDaoProvider, groupItemDaoProvider);
  }

  public static DatabaseRepository provideInstance(
      Provider<ChatItemDao> chatItemDaoProvider, Provider<ChatListItemDao> chatListItemDaoProvider,
      Provider<ContactItemDao> contactItemDaoProvider, Provider<GroupItemDao> groupItemDaoProvider) {
    // Providers are resolved in constructor-argument order: chat items, chat list, contacts, then
    // groups. If any provider's get() throws, no repository is created.
    return new DatabaseRepository(chatItemDaoProvider.get(), chatListItemDaoProvider.get(), contactItemDaoProvider.get(), groupItemDaoProvider.get());
  }

  public static DatabaseRepository_Factory create(
      Provider<ChatItemDao> chatItemDaoProvider, Provider<ChatListItemDao> chatListItemDaoProvider,
      Provider<ContactItemDao> contactItemDaoProvider,
      Provider<GroupItemDao> groupItemDaoProvider) {
    return new DatabaseRepository_Factory(chatItemDaoProvider, chatListItemDaoProvider, contactItemDaoProvider, groupItemDaoProvider);
  }

  /**
   * Direct construction from ready DAOs, with the same argument order as the repository
   * constructor.
   */
  public static DatabaseRepository newDatabaseRepository(ChatItemDao chatItemDao,
      ChatListItemDao chatListItemDao, ContactItemDao contactItemDao, GroupItemDao groupItemDao) {
    return new DatabaseRepository(chatItemDao, chatListItemDao, contactItemDao, groupItemDao);
  }
}
