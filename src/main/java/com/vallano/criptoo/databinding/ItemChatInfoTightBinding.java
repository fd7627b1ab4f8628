/*
 * Gives typed access to the one TextView of item_chat_info_tight and creates instances either by
 * inflating that layout or by binding an already inflated view. Each overload without a component
 * passes DataBindingUtil.getDefaultComponent() to its deprecated counterpart, which hands the
 * layout id to the library; the bind pair works the same way over an existing view.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;

/**
 * Holds the single text view of item_chat_info_tight, assigned once in the constructor and never
 * replaced.
 */
public abstract class ItemChatInfoTightBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvText;

  /**
   * _localFieldCount is the number of observable fields a subclass tracks;
   * ItemChatInfoTightBindingImpl passes 0 because nothing in the layout is observed.
   */
  protected ItemChatInfoTightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @NonNull
  public static ItemChatInfoTightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatInfoTightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the new view is not added to root, which then only supplies layout
    // params and may be null, as in the overload below.
    return ViewDataBinding.<ItemChatInfoTightBinding>inflateInternal(inflater, R.layout.item_chat_info_tight, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatInfoTightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatInfoTightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the returned root is detached and has no parent-derived
    // layout params until the caller adds it somewhere.
    return ViewDataBinding.<ItemChatInfoTightBinding>inflateInternal(inflater, R.layout.item_chat_info_tight, null, false, component);
  }

  /**
   * The view must come from item_chat_info_tight, since the overload below casts the result to
   * this type.
   */
  public static ItemChatInfoTightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatInfoTightBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemChatInfoTightBinding)bind(component, view, R.layout.item_chat_info_tight);
  }
}
