/*
 * Registers an injector for ChatsFragment: the ChatsFragmentSubcomponent builder is bound into the
 * fragment injector map under ChatsFragment.class.
 */
package com.vallano.criptoo.di.fragments;

import androidx.fragment.app.Fragment;

import com.vallano.criptoo.newdesign.main.chats.ChatsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_BindChatsFragment.ChatsFragmentSubcomponent.class)
public abstract class FragmentModule_BindChatsFragment {
  private FragmentModule_BindChatsFragment() {}

  /**
   * The builder serves as the factory because AndroidInjector.Builder implements
   * AndroidInjector.Factory; its create call seeds the fragment and builds the subcomponent.
   */
  @Binds
  @IntoMap
  @FragmentKey(ChatsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      ChatsFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface ChatsFragmentSubcomponent extends AndroidInjector<ChatsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ChatsFragment> {}
  }
}
