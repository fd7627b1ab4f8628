/*
 * Ties ConversationFragment to dagger.android by binding the builder of
 * ConversationFragmentSubcomponent into the fragment injector map under
 * ConversationFragment.class.
 */
package com.vallano.criptoo.di.fragments;

import androidx.fragment.app.Fragment;

import com.vallano.criptoo.newdesign.conversation.ConversationFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_BindConversationFragment.ConversationFragmentSubcomponent.class)
public abstract class FragmentModule_BindConversationFragment {
  /**
   * Private constructor: the class only carries binding declarations and is never instantiated.
   */
  private FragmentModule_BindConversationFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(ConversationFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      ConversationFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface ConversationFragmentSubcomponent extends AndroidInjector<ConversationFragment> {
    /**
     * Left empty; the method that seeds the fragment instance comes from AndroidInjector.Builder.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ConversationFragment> {}
  }
}
