/*
 * Registers MediaGalleryDetailFragment for injection by binding
 * MediaGalleryDetailFragmentSubcomponent's builder into the fragment injector map under
 * MediaGalleryDetailFragment.class.
 */
package com.vallano.criptoo.di.fragments;

import androidx.fragment.app.Fragment;

import com.vallano.criptoo.newdesign.profile.gallery.MediaGalleryDetailFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_BindMediaGalleryDetailFragment.MediaGalleryDetailFragmentSubcomponent.class)
public abstract class FragmentModule_BindMediaGalleryDetailFragment {
  private FragmentModule_BindMediaGalleryDetailFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(MediaGalleryDetailFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      MediaGalleryDetailFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface MediaGalleryDetailFragmentSubcomponent extends AndroidInjector<MediaGalleryDetailFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MediaGalleryDetailFragment> {}
  }
}
