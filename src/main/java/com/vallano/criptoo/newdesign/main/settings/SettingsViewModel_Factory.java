/*
 * Builds SettingsViewModel instances for Dagger. Each get() pulls one value from both providers
 * and passes them to the injected constructor. The static helpers let generated code create the
 * factory from providers, or build the view model from ready-made repositories without providers.
 */
package com.vallano.criptoo.newdesign.main.settings;

import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.newdesign.repository.FirebaseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  private final Provider<FirebaseRepository> firebaseRepositoryProvider;

  public SettingsViewModel_Factory(Provider<DatabaseRepository> databaseRepositoryProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.firebaseRepositoryProvider = firebaseRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each get() creates a new view model, and the providers decide whether the repositories are
    // new or shared.
    return provideInstance(databaseRepositoryProvider, firebaseRepositoryProvider);
  }

  public static SettingsViewModel provideInstance(
      Provider<DatabaseRepository> databaseRepositoryProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider) {
    // The database provider is read before the Firebase provider, and both are read once per
    // instance.
    return new SettingsViewModel(databaseRepositoryProvider.get(), firebaseRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<DatabaseRepository> databaseRepositoryProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider) {
    return new SettingsViewModel_Factory(databaseRepositoryProvider, firebaseRepositoryProvider);
  }

  public static SettingsViewModel newSettingsViewModel(DatabaseRepository databaseRepository,
      FirebaseRepository firebaseRepository) {
    return new SettingsViewModel(databaseRepository, firebaseRepository);
  }
}
