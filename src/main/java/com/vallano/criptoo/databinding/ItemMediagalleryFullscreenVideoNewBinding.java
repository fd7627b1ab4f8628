/*
 * Gives typed access to the item_mediagallery_fullscreen_video_new layout's two views, a
 * LinearLayout and an ExoPlayer SimpleExoPlayerView, through Android data binding. Each public
 * entry point ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's
 * id. The overloads without a component argument fill in DataBindingUtil.getDefaultComponent() and
 * forward to the deprecated overloads that take one.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public abstract class ItemMediagalleryFullscreenVideoNewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final SimpleExoPlayerView player;

  protected ItemMediagalleryFullscreenVideoNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout ll, SimpleExoPlayerView player) {
    // _localFieldCount tells the base class how many observable fields a subclass will watch. The
    // view references are final, so they stay fixed for the life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.ll = ll;
    this.player = player;
  }

  @NonNull
  public static ItemMediagalleryFullscreenVideoNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the default component means a component registered through
    // DataBindingUtil.setDefaultComponent also applies to callers that never name one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMediagalleryFullscreenVideoNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters for the inflated view. When
    // it is true, the view is also added to root.
    return ViewDataBinding.<ItemMediagalleryFullscreenVideoNewBinding>inflateInternal(inflater, R.layout.item_mediagallery_fullscreen_video_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMediagalleryFullscreenVideoNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMediagalleryFullscreenVideoNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the XML layout parameters of the inflated root are dropped until it
    // is added to a container.
    return ViewDataBinding.<ItemMediagalleryFullscreenVideoNewBinding>inflateInternal(inflater, R.layout.item_mediagallery_fullscreen_video_new, null, false, component);
  }

  public static ItemMediagalleryFullscreenVideoNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMediagalleryFullscreenVideoNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind call is untyped, so its result is cast back to this class.
    return (ItemMediagalleryFullscreenVideoNewBinding)bind(component, view, R.layout.item_mediagallery_fullscreen_video_new);
  }
}
