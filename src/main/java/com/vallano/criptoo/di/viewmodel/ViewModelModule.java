/*
 * Dagger module that gathers five ViewModel implementations into one injectable Map keyed by their
 * class, each entry added by a @Binds method marked @IntoMap and @ViewModelKey. It also binds
 * FactoryViewModel as the ViewModelProvider.Factory. A new screen's ViewModel needs one more such
 * method here.
 */
package com.vallano.criptoo.di.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vallano.criptoo.FactoryViewModel;
import com.vallano.criptoo.newdesign.init.SplashViewModel;
import com.vallano.criptoo.newdesign.init.migration.MigrationViewModel;
import com.vallano.criptoo.newdesign.init.validation.ValidationViewModel;
import com.vallano.criptoo.newdesign.main.MainSharedViewModel;
import com.vallano.criptoo.newdesign.main.settings.SettingsViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

@Module
public abstract class ViewModelModule {

    /**
     * Each class may be used as a key only once, because Dagger rejects duplicate keys in the same
     * map at build time.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SplashViewModel.class)
    abstract ViewModel bindSplashViewModel(SplashViewModel splashViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(MigrationViewModel.class)
    abstract ViewModel bindMigrationViewModel(MigrationViewModel migrationViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(ValidationViewModel.class)
    abstract ViewModel bindValidationViewModel(ValidationViewModel validationViewModel);


    @Binds
    @IntoMap
    @ViewModelKey(MainSharedViewModel.class)
    abstract ViewModel bindMainSharedViewModel(MainSharedViewModel mainSharedViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SettingsViewModel.class)
    abstract ViewModel bindSettingsViewModel(SettingsViewModel settingsViewModel);

    /**
     * Anyone asking for ViewModelProvider.Factory receives FactoryViewModel, which Dagger must
     * itself be able to construct.
     */
    @Binds
    abstract ViewModelProvider.Factory bindViewModelFactory(FactoryViewModel factoryViewModel);
}
