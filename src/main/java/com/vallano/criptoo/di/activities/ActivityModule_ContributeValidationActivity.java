/*
 * Puts ValidationActivity's injector factory into the map keyed by activity class. That factory is
 * the builder of a subcomponent that injects only ValidationActivity and installs FragmentModule.
 */
package com.vallano.criptoo.di.activities;

import android.app.Activity;

import com.vallano.criptoo.di.fragments.FragmentModule;
import com.vallano.criptoo.newdesign.init.validation.ValidationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeValidationActivity.ValidationActivitySubcomponent.class)
public abstract class ActivityModule_ContributeValidationActivity {
  /**
   * The constructor is private, so nothing instantiates this module.
   */
  private ActivityModule_ContributeValidationActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(ValidationActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      ValidationActivitySubcomponent.Builder builder);

  /**
   * The subcomponent can use the parent component's bindings, such as the singletons from
   * AppModule, together with those of FragmentModule.
   */
  @Subcomponent(modules = FragmentModule.class)
  public interface ValidationActivitySubcomponent extends AndroidInjector<ValidationActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ValidationActivity> {}
  }
}
