/*
 * Dagger factory that builds a new FirebaseRepository on each get call, through a single shared
 * factory instance returned by create.
 */
package com.vallano.criptoo.newdesign.repository;

import dagger.internal.Factory;

public final class FirebaseRepository_Factory implements Factory<FirebaseRepository> {
  private static final FirebaseRepository_Factory INSTANCE = new FirebaseRepository_Factory();

  @Override
  public FirebaseRepository get() {
    return provideInstance();
  }

  public static FirebaseRepository provideInstance() {
    return new FirebaseRepository();
  }

  public static FirebaseRepository_Factory create() {
    return INSTANCE;
  }

  public static FirebaseRepository newFirebaseRepository() {
    return new FirebaseRepository();
  }
}
