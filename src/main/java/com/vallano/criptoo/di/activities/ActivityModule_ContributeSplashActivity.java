/*
 * Contributes SplashActivity's injector factory to the map keyed by activity class. The factory is
 * the builder of a SplashActivity-only subcomponent that includes FragmentModule.
 */
package com.vallano.criptoo.di.activities;

import android.app.Activity;

import com.vallano.criptoo.di.fragments.FragmentModule;
import com.vallano.criptoo.newdesign.init.SplashActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.class)
public abstract class ActivityModule_ContributeSplashActivity {
  /**
   * The constructor is private, so the class exists only to carry the module annotations.
   */
  private ActivityModule_ContributeSplashActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(SplashActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      SplashActivitySubcomponent.Builder builder);

  /**
   * The subcomponent sees the parent component's singletons as well as FragmentModule's bindings.
   */
  @Subcomponent(modules = FragmentModule.class)
  public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SplashActivity> {}
  }
}
