/*
 * Dagger factory that builds MigrationViewModel from a DatabaseRepository provider and a
 * FirebaseRepository provider. get and the static provideInstance pull one value from each
 * provider and call the constructor, so every get builds a new view model. create wraps the
 * providers in a factory, and newMigrationViewModel builds one from repositories already in hand.
 */
package com.vallano.criptoo.newdesign.init.migration;

import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.newdesign.repository.FirebaseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MigrationViewModel_Factory implements Factory<MigrationViewModel> {
  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  private final Provider<FirebaseRepository> firebaseRepositoryProvider;

  public MigrationViewModel_Factory(
      Provider<DatabaseRepository> databaseRepositoryProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.firebaseRepositoryProvider = firebaseRepositoryProvider;
  }

  @Override
  public MigrationViewModel get() {
    // No caching here: two calls give two separate view models.
    return provideInstance(databaseRepositoryProvider, firebaseRepositoryProvider);
  }

  public static MigrationViewModel provideInstance(
      Provider<DatabaseRepository> databaseRepositoryProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider) {
    // Arguments follow the constructor order, database repository first.
    return new MigrationViewModel(databaseRepositoryProvider.get(), firebaseRepositoryProvider.get());
  }

  public static MigrationViewModel_Factory create(
      Provider<DatabaseRepository> databaseRepositoryProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider) {
    return new MigrationViewModel_Factory(databaseRepositoryProvider, firebaseRepositoryProvider);
  }

  public static MigrationViewModel newMigrationViewModel(
      DatabaseRepository databaseRepository, FirebaseRepository firebaseRepository) {
    return new MigrationViewModel(databaseRepository, firebaseRepository);
  }
}
