/*
 * Abstract binding for fragment_mediagallery_new, exposing ivClose, rvMedia, tvEdit and
 * tvNumberOfFiles as final fields that the protected constructor sets once. Its static inflate and
 * bind entry points hand the layout id to ViewDataBinding helpers, which return the concrete
 * subclass for that layout. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and forward to the @Deprecated variants that take one.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;

/**
 * Binding for fragment_mediagallery_new, the grid of a conversation's photos and videos.
 */
public abstract class FragmentMediagalleryNewBinding extends ViewDataBinding {
  /**
   * Slot 1 in the implementation.
   */
  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Slot 4. tvEdit is slot 3 and tvNumberOfFiles is slot 2.
   */
  @NonNull
  public final RecyclerView rvMedia;

  @NonNull
  public final AppCompatTextView tvEdit;

  @NonNull
  public final AppCompatTextView tvNumberOfFiles;

  /**
   * Subclasses pass the views in this parameter order, not in slot order, and the implementation
   * passes 0 for _localFieldCount.
   */
  protected FragmentMediagalleryNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivClose, RecyclerView rvMedia,
      AppCompatTextView tvEdit, AppCompatTextView tvNumberOfFiles) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.rvMedia = rvMedia;
    this.tvEdit = tvEdit;
    this.tvNumberOfFiles = tvNumberOfFiles;
  }

  /**
   * Default-component form of the inflate that takes a parent.
   */
  @NonNull
  public static FragmentMediagalleryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediagalleryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root only supplies the layout params unless attachToRoot is true.
    return ViewDataBinding.<FragmentMediagalleryNewBinding>inflateInternal(inflater, R.layout.fragment_mediagallery_new, root, attachToRoot, component);
  }

  /**
   * Inflate with no parent, so the returned root is not attached anywhere.
   */
  @NonNull
  public static FragmentMediagalleryNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediagalleryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<FragmentMediagalleryNewBinding>inflateInternal(inflater, R.layout.fragment_mediagallery_new, null, false, component);
  }

  /**
   * For a view already inflated from fragment_mediagallery_new.
   */
  public static FragmentMediagalleryNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMediagalleryNewBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of fragment_mediagallery_new, because the layout id picks the binding class.
    return (FragmentMediagalleryNewBinding)bind(component, view, R.layout.fragment_mediagallery_new);
  }
}
