/*
 * Binds MediaGalleryFragmentSubcomponent's builder into the fragment injector map under
 * MediaGalleryFragment.class, giving that fragment its own injector.
 */
package com.vallano.criptoo.di.fragments;

import androidx.fragment.app.Fragment;

import com.vallano.criptoo.newdesign.profile.gallery.MediaGalleryFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_BindMediaGalleryFragment.MediaGalleryFragmentSubcomponent.class)
public abstract class FragmentModule_BindMediaGalleryFragment {
  private FragmentModule_BindMediaGalleryFragment() {}

  /**
   * Because AndroidInjector.Builder implements AndroidInjector.Factory, the builder itself is the
   * map value; each injection builds a fresh subcomponent from it.
   */
  @Binds
  @IntoMap
  @FragmentKey(MediaGalleryFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      MediaGalleryFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface MediaGalleryFragmentSubcomponent extends AndroidInjector<MediaGalleryFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MediaGalleryFragment> {}
  }
}
