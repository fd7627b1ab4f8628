/*
 * Gives typed access to the item_mediagallery_thumbnail_new layout through data binding: a
 * ConstraintLayout container and two AppCompatImageViews, one for the thumbnail and one named
 * ivSelectable. The inflate and bind overloads that omit a component substitute
 * DataBindingUtil.getDefaultComponent(). They then delegate to the deprecated overloads, and those
 * call ViewDataBinding with this layout's resource id.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;

public abstract class ItemMediagalleryThumbnailNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivSelectable;

  @NonNull
  public final AppCompatImageView thumbnail;

  protected ItemMediagalleryThumbnailNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout container, AppCompatImageView ivSelectable,
      AppCompatImageView thumbnail) {
    // The base class keeps the component, the root view and the count of observable fields. The
    // three views are then fixed in final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.ivSelectable = ivSelectable;
    this.thumbnail = thumbnail;
  }

  @NonNull
  public static ItemMediagalleryThumbnailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the globally registered default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMediagalleryThumbnailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic inflateInternal call returns this binding type directly, so no cast is needed
    // here, unlike bind.
    return ViewDataBinding.<ItemMediagalleryThumbnailNewBinding>inflateInternal(inflater, R.layout.item_mediagallery_thumbnail_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMediagalleryThumbnailNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMediagalleryThumbnailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means the layout parameters declared on the root element
    // are not applied at inflation.
    return ViewDataBinding.<ItemMediagalleryThumbnailNewBinding>inflateInternal(inflater, R.layout.item_mediagallery_thumbnail_new, null, false, component);
  }

  public static ItemMediagalleryThumbnailNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMediagalleryThumbnailNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view that was inflated from item_mediagallery_thumbnail_new. The untyped result of
    // the base bind is narrowed to this class.
    return (ItemMediagalleryThumbnailNewBinding)bind(component, view, R.layout.item_mediagallery_thumbnail_new);
  }
}
