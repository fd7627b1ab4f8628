/*
 * Abstract binding for fragment_mediagallery_detail_new, holding ivClose, ivDelete, tvTimestamp
 * and viewpager as final fields set once by the protected constructor. Its static inflate and bind
 * entry points lead to ViewDataBinding helpers that are given the layout id and return the
 * concrete subclass for that layout. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and forward to the @Deprecated component variants.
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
import androidx.viewpager.widget.ViewPager;

import com.vallano.criptoo.R;

/**
 * Binding for fragment_mediagallery_detail_new, the full-screen pager over gallery items.
 */
public abstract class FragmentMediagalleryDetailNewBinding extends ViewDataBinding {
  /**
   * Set from slot 2 by the implementation shown.
   */
  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Slot 4 in the implementation. tvTimestamp is slot 3 and viewpager is slot 1.
   */
  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatTextView tvTimestamp;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Only subclasses call this, and the implementation passes 0 for _localFieldCount.
   */
  protected FragmentMediagalleryDetailNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivClose, AppCompatImageView ivDelete,
      AppCompatTextView tvTimestamp, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivDelete = ivDelete;
    this.tvTimestamp = tvTimestamp;
    this.viewpager = viewpager;
  }

  /**
   * Uses the default component, so callers need no component of their own.
   */
  @NonNull
  public static FragmentMediagalleryDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediagalleryDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root only supplies the layout params unless attachToRoot is true.
    return ViewDataBinding.<FragmentMediagalleryDetailNewBinding>inflateInternal(inflater, R.layout.fragment_mediagallery_detail_new, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout's own root is returned unattached.
   */
  @NonNull
  public static FragmentMediagalleryDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediagalleryDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and a false attachToRoot mean the result is never added to a parent here.
    return ViewDataBinding.<FragmentMediagalleryDetailNewBinding>inflateInternal(inflater, R.layout.fragment_mediagallery_detail_new, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than inflating again.
   */
  public static FragmentMediagalleryDetailNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMediagalleryDetailNewBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of fragment_mediagallery_detail_new, because the layout id picks the binding class.
    return (FragmentMediagalleryDetailNewBinding)bind(component, view, R.layout.fragment_mediagallery_detail_new);
  }
}
