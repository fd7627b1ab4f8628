/*
 * Builds SplashViewModel instances from a DatabaseRepository provider. get and provideInstance
 * fetch a repository on each call and construct a new view model; create wraps a provider in a
 * factory, and newSplashViewModel builds one from a repository that is already available.
 */
package com.vallano.criptoo.newdesign.init;

import com.vallano.criptoo.data.repository.DatabaseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  public SplashViewModel_Factory(Provider<DatabaseRepository> databaseRepositoryProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    return provideInstance(databaseRepositoryProvider);
  }

  public static SplashViewModel provideInstance(
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    // Makes a new repository lookup and a new view model on every call; nothing is cached here.
    return new SplashViewModel(databaseRepositoryProvider.get());
  }

  public static SplashViewModel_Factory create(
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    return new SplashViewModel_Factory(databaseRepositoryProvider);
  }

  public static SplashViewModel newSplashViewModel(DatabaseRepository databaseRepository) {
    return new SplashViewModel(databaseRepository);
  }
}
