/*
 * Makes ShareActivity injectable by putting its subcomponent builder into the map of injector
 * factories keyed by activity class. The subcomponent injects only ShareActivity and installs
 * FragmentModule.
 */
package com.vallano.criptoo.di.activities;

import android.app.Activity;

import com.vallano.criptoo.di.fragments.FragmentModule;
import com.vallano.criptoo.newdesign.main.ShareActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeShareActivity.ShareActivitySubcomponent.class)
public abstract class ActivityModule_ContributeShareActivity {
  /**
   * The constructor is private, so the module is never instantiated.
   */
  private ActivityModule_ContributeShareActivity() {}

  /**
   * The builder is bound directly as the AndroidInjector.Factory under the ShareActivity.class
   * key. A second binding for the same key would make Dagger reject the graph as a duplicate map
   * key.
   */
  @Binds
  @IntoMap
  @ActivityKey(ShareActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      ShareActivitySubcomponent.Builder builder);

  /**
   * This AndroidInjector is limited to ShareActivity and is built by the nested Builder.
   */
  @Subcomponent(modules = FragmentModule.class)
  public interface ShareActivitySubcomponent extends AndroidInjector<ShareActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ShareActivity> {}
  }
}
