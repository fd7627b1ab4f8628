/*
 * Gives ContactsFragment its own injector by declaring ContactsFragmentSubcomponent and putting
 * its builder into the fragment injector map keyed by ContactsFragment.class.
 */
package com.vallano.criptoo.di.fragments;

import androidx.fragment.app.Fragment;

import com.vallano.criptoo.newdesign.main.contacts.ContactsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_BindContactsFragment.ContactsFragmentSubcomponent.class)
public abstract class FragmentModule_BindContactsFragment {
  private FragmentModule_BindContactsFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(ContactsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      ContactsFragmentSubcomponent.Builder builder);

  /**
   * As a subcomponent it sees the bindings of its parent component, so the fragment's injected
   * fields draw from there.
   */
  @Subcomponent
  public interface ContactsFragmentSubcomponent extends AndroidInjector<ContactsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ContactsFragment> {}
  }
}
