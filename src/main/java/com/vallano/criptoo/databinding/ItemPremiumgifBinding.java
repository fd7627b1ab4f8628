/*
 * Declares the data-binding class for the item_premiumgif layout, exposing a GIF image view, a
 * title and a subtitle. The class is abstract; each static inflate or bind overload delegates to
 * ViewDataBinding, which creates the binding for the item_premiumgif layout. The overloads without
 * a component argument look up DataBindingUtil's default component and forward it to the
 * deprecated overloads that take one.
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

import com.vallano.criptoo.R;

public abstract class ItemPremiumgifBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivGif;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * _localFieldCount goes to ViewDataBinding so it can size its tracking of observed fields; the
   * three views are stored as received.
   */
  protected ItemPremiumgifBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivGif, AppCompatTextView tvSubtitle, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGif = ivGif;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemPremiumgifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the current default component, which may be null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPremiumgifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_premiumgif under root and returns the binding for it,
    // attaching it only when attachToRoot is true.
    return ViewDataBinding.<ItemPremiumgifBinding>inflateInternal(inflater, R.layout.item_premiumgif, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPremiumgifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPremiumgifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated views stay detached and receive no
    // layout parameters from a parent.
    return ViewDataBinding.<ItemPremiumgifBinding>inflateInternal(inflater, R.layout.item_premiumgif, null, false, component);
  }

  public static ItemPremiumgifBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPremiumgifBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns its general type, so the result is cast; a view that was not
    // inflated from item_premiumgif does not yield this binding.
    return (ItemPremiumgifBinding)bind(component, view, R.layout.item_premiumgif);
  }
}
