/*
 * Makes CreateGroupFragment injectable: CreateGroupFragmentSubcomponent's builder is bound into
 * the fragment injector map with CreateGroupFragment.class as its key.
 */
package com.vallano.criptoo.di.fragments;

import androidx.fragment.app.Fragment;

import com.vallano.criptoo.newdesign.main.contacts.CreateGroupFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_BindCreateGroupFragment.CreateGroupFragmentSubcomponent.class)
public abstract class FragmentModule_BindCreateGroupFragment {
  private FragmentModule_BindCreateGroupFragment() {}

  /**
   * A lookup for CreateGroupFragment returns this builder, which creates a subcomponent that
   * injects only that fragment instance.
   */
  @Binds
  @IntoMap
  @FragmentKey(CreateGroupFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      CreateGroupFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface CreateGroupFragmentSubcomponent extends AndroidInjector<CreateGroupFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CreateGroupFragment> {}
  }
}
