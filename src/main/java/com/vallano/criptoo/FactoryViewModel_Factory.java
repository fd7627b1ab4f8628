/*
 * Supplies FactoryViewModel instances to Dagger. Each get() asks the held provider for the map
 * from ViewModel class to provider and wraps that map in a new FactoryViewModel, so nothing is
 * cached here. create builds this factory around a provider. provideInstance and
 * newFactoryViewModel build directly from a provider or from a ready map.
 */
package com.vallano.criptoo;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

/**
 * Este es el viewModel factory usado para todos los viewModels de la app
 */
public final class FactoryViewModel_Factory implements Factory<FactoryViewModel> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public FactoryViewModel_Factory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public FactoryViewModel get() {
    return provideInstance(creatorsProvider);
  }

  public static FactoryViewModel provideInstance(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new FactoryViewModel(creatorsProvider.get());
  }

  public static FactoryViewModel_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new FactoryViewModel_Factory(creatorsProvider);
  }

  public static FactoryViewModel newFactoryViewModel(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    return new FactoryViewModel(creators);
  }
}
