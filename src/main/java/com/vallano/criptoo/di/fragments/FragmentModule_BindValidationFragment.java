/*
 * Registers ValidationFragment with dagger.android by declaring ValidationFragmentSubcomponent and
 * binding its builder into the fragment injector map keyed by ValidationFragment.class.
 */
package com.vallano.criptoo.di.fragments;

import androidx.fragment.app.Fragment;

import com.vallano.criptoo.newdesign.init.validation.ValidationFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_BindValidationFragment.ValidationFragmentSubcomponent.class)
public abstract class FragmentModule_BindValidationFragment {
  private FragmentModule_BindValidationFragment() {}

  /**
   * A lookup for ValidationFragment.class returns this builder, whose create call injects the
   * given fragment through a new subcomponent.
   */
  @Binds
  @IntoMap
  @FragmentKey(ValidationFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      ValidationFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface ValidationFragmentSubcomponent extends AndroidInjector<ValidationFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ValidationFragment> {}
  }
}
