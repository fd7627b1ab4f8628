/*
 * Gives typed access to five views of the item_chat_other_group_new layout, one of them a
 * GroupChatBubbleLayout, through final fields. It also wraps the inflate and bind calls for that
 * layout. The inflate overloads without a parent pass null and false. Any overload lacking a
 * component falls back to DataBindingUtil.getDefaultComponent(). All of them reach ViewDataBinding
 * with the same layout resource id.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.aux.GroupChatBubbleLayout;

public abstract class ItemChatOtherGroupNewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lytStatusContainer;

  @NonNull
  public final GroupChatBubbleLayout msgLayout;

  @NonNull
  public final TextView textViewChatMessageOther;

  @NonNull
  public final TextView textViewChatMessageOtherName;

  @NonNull
  public final TextView textViewChatTimestampOther;

  /**
   * Values are assigned once and never replaced, so to work with another inflated item you need a
   * new binding from bind or inflate. The three TextView parameters are positional and share a
   * type. If a caller passes them in the wrong order it still compiles, but the message, name and
   * timestamp fields end up swapped.
   */
  protected ItemChatOtherGroupNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout lytStatusContainer, GroupChatBubbleLayout msgLayout,
      TextView textViewChatMessageOther, TextView textViewChatMessageOtherName,
      TextView textViewChatTimestampOther) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lytStatusContainer = lytStatusContainer;
    this.msgLayout = msgLayout;
    this.textViewChatMessageOther = textViewChatMessageOther;
    this.textViewChatMessageOtherName = textViewChatMessageOtherName;
    this.textViewChatTimestampOther = textViewChatTimestampOther;
  }

  /**
   * When attachToRoot is true the inflated view is added to root; when false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ItemChatOtherGroupNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatOtherGroupNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemChatOtherGroupNewBinding>inflateInternal(inflater, R.layout.item_chat_other_group_new, root, attachToRoot, component);
  }

  /**
   * Equivalent to inflating with a null parent and attachToRoot false, so getRoot() is detached
   * until the caller adds it.
   */
  @NonNull
  public static ItemChatOtherGroupNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatOtherGroupNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemChatOtherGroupNewBinding>inflateInternal(inflater, R.layout.item_chat_other_group_new, null, false, component);
  }

  /**
   * The view must have been inflated from item_chat_other_group_new. The cast in the overload
   * below relies on the library returning this binding class for that layout id.
   */
  public static ItemChatOtherGroupNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatOtherGroupNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemChatOtherGroupNewBinding)bind(component, view, R.layout.item_chat_other_group_new);
  }
}
