/*
 * Fills ValidationFragment's viewModelFactory field: injectMembers takes one
 * ViewModelProvider.Factory from the stored provider per call and passes it to the static setter,
 * which assigns the package-visible field directly.
 */
package com.vallano.criptoo.newdesign.init.validation;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ValidationFragment_MembersInjector implements MembersInjector<ValidationFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ValidationFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ValidationFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ValidationFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ValidationFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so a caller already holding a factory can assign it without a provider.
   */
  public static void injectViewModelFactory(ValidationFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
