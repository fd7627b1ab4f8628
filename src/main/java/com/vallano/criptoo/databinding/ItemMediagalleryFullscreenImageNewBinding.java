/*
 * Abstract data-binding type for the full-screen gallery image layout, exposing a zoomable
 * TouchImageView and its LinearLayout container. The overloads without a component argument
 * forward to siblings that supply DataBindingUtil.getDefaultComponent(). Those siblings pass the
 * layout id to ViewDataBinding.inflateInternal or bind, which return the concrete subclass the
 * library maps to that layout. Subclasses set the two fields through the protected constructor.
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
import com.ortiz.touchview.TouchImageView;

public abstract class ItemMediagalleryFullscreenImageNewBinding extends ViewDataBinding {
  @NonNull
  public final TouchImageView image;

  /**
   * The layout's root. ItemMediagalleryFullscreenImageNewBindingImpl takes it from slot 0 of its
   * binding array.
   */
  @NonNull
  public final LinearLayout ll;

  /**
   * _localFieldCount counts tracked observable fields. The subclass shown passes 0.
   */
  protected ItemMediagalleryFullscreenImageNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TouchImageView image, LinearLayout ll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.ll = ll;
  }

  /**
   * root may be null. With attachToRoot false it only provides layout parameters and the views
   * stay detached.
   */
  @NonNull
  public static ItemMediagalleryFullscreenImageNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemMediagalleryFullscreenImageNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The layout id selects which concrete binding the data-binding library builds for these
    // views.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_mediagallery_fullscreen_image_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMediagalleryFullscreenImageNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemMediagalleryFullscreenImageNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and attachToRoot false leave the views detached and without parent layout
    // parameters.
    return ViewDataBinding.<ItemMediagalleryFullscreenImageNewBinding>inflateInternal(inflater, R.layout.item_mediagallery_fullscreen_image_new, null, false, component);
  }

  @NonNull
  public static ItemMediagalleryFullscreenImageNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemMediagalleryFullscreenImageNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result comes back as a ViewDataBinding for this layout id and is cast to this type.
    return (ItemMediagalleryFullscreenImageNewBinding)bind(component, view, R.layout.item_mediagallery_fullscreen_image_new);
  }
}
