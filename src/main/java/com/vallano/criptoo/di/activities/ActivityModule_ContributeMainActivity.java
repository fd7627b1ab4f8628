/*
 * Registers MainActivity in the activity-keyed injector map. The map entry is bound to the builder
 * of a subcomponent that covers only MainActivity, and that subcomponent also installs
 * FragmentModule's bindings.
 */
package com.vallano.criptoo.di.activities;

import android.app.Activity;

import com.vallano.criptoo.di.fragments.FragmentModule;
import com.vallano.criptoo.newdesign.main.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeMainActivity.MainActivitySubcomponent.class)
public abstract class ActivityModule_ContributeMainActivity {
  /**
   * The constructor is private because the module is only read for its annotations and is never
   * instantiated.
   */
  private ActivityModule_ContributeMainActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(MainActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Builder builder);

  @Subcomponent(modules = FragmentModule.class)
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
  }
}
