/*
 * Adds MigrationActivity to the map of injector factories keyed by activity class. The value is
 * the builder of a subcomponent dedicated to that activity, which also installs FragmentModule.
 */
package com.vallano.criptoo.di.activities;

import android.app.Activity;

import com.vallano.criptoo.di.fragments.FragmentModule;
import com.vallano.criptoo.newdesign.init.migration.MigrationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeMigrationActivity.MigrationActivitySubcomponent.class)
public abstract class ActivityModule_ContributeMigrationActivity {
  /**
   * The constructor is private, so this module can only be used through its annotations.
   */
  private ActivityModule_ContributeMigrationActivity() {}

  /**
   * This abstract binding maps the MigrationActivity.class key to the subcomponent builder, which
   * serves as the factory. No code of this class runs.
   */
  @Binds
  @IntoMap
  @ActivityKey(MigrationActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      MigrationActivitySubcomponent.Builder builder);

  /**
   * Each injection of a MigrationActivity gets a new subcomponent, so bindings scoped to it are
   * not shared between activity instances.
   */
  @Subcomponent(modules = FragmentModule.class)
  public interface MigrationActivitySubcomponent extends AndroidInjector<MigrationActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MigrationActivity> {}
  }
}
