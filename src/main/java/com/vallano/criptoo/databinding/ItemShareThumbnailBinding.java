/*
 * Declares the data-binding class for the item_share_thumbnail layout, whose only exposed view is
 * a thumbnail image. It is abstract, and instances come from ViewDataBinding through the static
 * inflate and bind overloads, all of which name item_share_thumbnail. Overloads without a
 * component argument pass DataBindingUtil's default component to the deprecated ones that take
 * one.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;

public abstract class ItemShareThumbnailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView thumbnail;

  /**
   * The root and field count go to ViewDataBinding, and the thumbnail reference is kept in a final
   * field.
   */
  protected ItemShareThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
  }

  @NonNull
  public static ItemShareThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which may be null if none has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShareThumbnailBinding>inflateInternal(inflater, R.layout.item_share_thumbnail, root, attachToRoot, component);
  }

  @NonNull
  public static ItemShareThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root to a view
    // hierarchy.
    return ViewDataBinding.<ItemShareThumbnailBinding>inflateInternal(inflater, R.layout.item_share_thumbnail, null, false, component);
  }

  public static ItemShareThumbnailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareThumbnailBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the general ViewDataBinding from bind to this type, using item_share_thumbnail to
    // choose the binding for the view.
    return (ItemShareThumbnailBinding)bind(component, view, R.layout.item_share_thumbnail);
  }
}
