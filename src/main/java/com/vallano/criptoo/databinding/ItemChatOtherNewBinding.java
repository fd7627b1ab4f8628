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
import com.vallano.criptoo.newdesign.aux.ChatBubbleLayout;

/**
 * Exposes the views of R.layout.item_chat_other_new. msgLayout must be a ChatBubbleLayout in
 * the XML, or building the binding fails on the cast.
 * The layout has the same views as item_chat_other_tight_new.
 */
@SuppressWarnings("unchecked")
public abstract class ItemChatOtherNewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lytStatusContainer;

  @NonNull
  public final ChatBubbleLayout msgLayout;

  @NonNull
  public final TextView textViewChatMessageOther;

  @NonNull
  public final TextView textViewChatTimestampOther;

  /**
   * Parameter order must match the casts done by the concrete binding. The two TextViews share a
   * type and can be swapped silently.
   */
  protected ItemChatOtherNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout lytStatusContainer, ChatBubbleLayout msgLayout,
      TextView textViewChatMessageOther, TextView textViewChatTimestampOther) {
    // _localFieldCount sets how many observable fields the base class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.lytStatusContainer = lytStatusContainer;
    this.msgLayout = msgLayout;
    this.textViewChatMessageOther = textViewChatMessageOther;
    this.textViewChatTimestampOther = textViewChatTimestampOther;
  }

  @NonNull
  public static ItemChatOtherNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_chat_other_new, root,
   *   attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemChatOtherNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root only supplies layout params for the inflated view. This is
    // the usual choice for list items.
    return (ItemChatOtherNewBinding)ViewDataBinding.<ItemChatOtherNewBinding>inflateInternal(inflater, R.layout.item_chat_other_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatOtherNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_chat_other_new, null,
   *   false, component)
   */
  @NonNull
  @Deprecated
  public static ItemChatOtherNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to passing a null root with attachToRoot false.
    return (ItemChatOtherNewBinding)ViewDataBinding.<ItemChatOtherNewBinding>inflateInternal(inflater, R.layout.item_chat_other_new, null, false, component);
  }

  public static ItemChatOtherNewBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemChatOtherNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be a root inflated from item_chat_other_new, so that the layout id
    // passed here matches it.
    return (ItemChatOtherNewBinding)bind(component, view, R.layout.item_chat_other_new);
  }
}
