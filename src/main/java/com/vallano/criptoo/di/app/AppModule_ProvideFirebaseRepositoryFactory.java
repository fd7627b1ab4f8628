/*
 * Supplies the FirebaseRepository from AppModule.provideFirebaseRepository, which takes no
 * dependencies; get() and provideInstance both end in proxyProvideFirebaseRepository, which calls
 * the module on every request.
 */
package com.vallano.criptoo.di.app;

import com.vallano.criptoo.newdesign.repository.FirebaseRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFirebaseRepositoryFactory
    implements Factory<FirebaseRepository> {
  private final AppModule module;

  public AppModule_ProvideFirebaseRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseRepository get() {
    return provideInstance(module);
  }

  public static FirebaseRepository provideInstance(AppModule module) {
    return proxyProvideFirebaseRepository(module);
  }

  public static AppModule_ProvideFirebaseRepositoryFactory create(AppModule module) {
    return new AppModule_ProvideFirebaseRepositoryFactory(module);
  }

  /**
   * A null from the module is rejected with a NullPointerException carrying this message rather
   * than passed to the caller.
   */
  public static FirebaseRepository proxyProvideFirebaseRepository(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideFirebaseRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
