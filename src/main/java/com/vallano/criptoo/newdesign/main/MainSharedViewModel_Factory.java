/*
 * Constructs MainSharedViewModel from a DatabaseRepository and a FirebaseRepository. get() defers
 * to provideInstance, which resolves the database provider before the Firebase one and passes both
 * to a new ViewModel, so each call yields a separate instance. create wraps the two providers in a
 * factory, and newMainSharedViewModel builds directly from repositories the caller already holds.
 */
package com.vallano.criptoo.newdesign.main;

import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.newdesign.repository.FirebaseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainSharedViewModel_Factory implements Factory<MainSharedViewModel> {
    private final Provider<DatabaseRepository> databaseRepositoryProvider;
    private final Provider<FirebaseRepository> firebaseRepositoryProvider;

    /**
     * Only keeps the providers; nothing is resolved until get() runs.
     */
    public MainSharedViewModel_Factory(Provider<DatabaseRepository> databaseRepositoryProvider, Provider<FirebaseRepository> firebaseRepositoryProvider) {
        this.databaseRepositoryProvider = databaseRepositoryProvider;
        this.firebaseRepositoryProvider = firebaseRepositoryProvider;
    }

    @Override
    public MainSharedViewModel get() {
        return provideInstance(this.databaseRepositoryProvider, this.firebaseRepositoryProvider);
    }

    /**
     * Argument order matches the ViewModel constructor: database repository first, then Firebase.
     */
    public static MainSharedViewModel provideInstance(Provider<DatabaseRepository> databaseRepositoryProvider, Provider<FirebaseRepository> firebaseRepositoryProvider) {
        return new MainSharedViewModel(databaseRepositoryProvider.get(), firebaseRepositoryProvider.get());
    }

    public static MainSharedViewModel_Factory create(Provider<DatabaseRepository> databaseRepositoryProvider, Provider<FirebaseRepository> firebaseRepositoryProvider) {
        return new MainSharedViewModel_Factory(databaseRepositoryProvider, firebaseRepositoryProvider);
    }

    public static MainSharedViewModel newMainSharedViewModel(DatabaseRepository databaseRepository, FirebaseRepository firebaseRepository) {
        return new MainSharedViewModel(databaseRepository, firebaseRepository);
    }
}
