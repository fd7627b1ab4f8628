/*
 * Builds ValidationViewModel instances for Dagger: get() and provideInstance draw a
 * FirebaseRepository from the provider and construct a new ViewModel on every call, while create
 * wraps a provider in a factory and newValidationViewModel skips the provider when a repository is
 * already at hand.
 */
package com.vallano.criptoo.newdesign.init.validation;

import com.vallano.criptoo.newdesign.repository.FirebaseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ValidationViewModel_Factory implements Factory<ValidationViewModel> {
    private final Provider<FirebaseRepository> firebaseRepositoryProvider;

    public ValidationViewModel_Factory(Provider<FirebaseRepository> firebaseRepositoryProvider) {
        this.firebaseRepositoryProvider = firebaseRepositoryProvider;
    }

    /**
     * Nothing is cached here; whether the repository repeats across calls depends on the
     * provider's scope.
     */
    @Override
    public ValidationViewModel get() {
        return provideInstance(firebaseRepositoryProvider);
    }

    public static ValidationViewModel provideInstance(Provider<FirebaseRepository> firebaseRepositoryProvider) {
        return new ValidationViewModel(firebaseRepositoryProvider.get());
    }

    public static ValidationViewModel_Factory create(Provider<FirebaseRepository> firebaseRepositoryProvider) {
        return new ValidationViewModel_Factory(firebaseRepositoryProvider);
    }

    public static ValidationViewModel newValidationViewModel(FirebaseRepository firebaseRepository) {
        return new ValidationViewModel(firebaseRepository);
    }
}
