/*
 * Gives typed access to the single TextView of the item_chat_timestamp_new layout. It creates
 * instances either by inflating that layout through ViewDataBinding.inflateInternal or by wrapping
 * an already inflated view with ViewDataBinding.bind. Overloads that take no component fill in
 * DataBindingUtil.getDefaultComponent() and forward to the ones that do.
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

@SuppressWarnings("unchecked")
public abstract class ItemChatTimestampNewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvText;

  /**
   * tvText is stored as given and cannot change afterwards, since the field is final.
   */
  protected ItemChatTimestampNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @NonNull
  public static ItemChatTimestampNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters, and attachToRoot decides whether the new view is added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_chat_timestamp_new, root,
   *   attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemChatTimestampNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast narrows inflateInternal's result to this type.
    return (ItemChatTimestampNewBinding)ViewDataBinding.<ItemChatTimestampNewBinding>inflateInternal(inflater, R.layout.item_chat_timestamp_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatTimestampNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, through the null parent and false passed by the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_chat_timestamp_new, null,
   *   false, component)
   */
  @NonNull
  @Deprecated
  public static ItemChatTimestampNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemChatTimestampNewBinding)ViewDataBinding.<ItemChatTimestampNewBinding>inflateInternal(inflater, R.layout.item_chat_timestamp_new, null, false, component);
  }

  public static ItemChatTimestampNewBinding bind(@NonNull View view) {
    // The view must be the root of this layout; the default component is filled in.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemChatTimestampNewBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind receives this layout's id; its result is cast to this type.
    return (ItemChatTimestampNewBinding)bind(component, view, R.layout.item_chat_timestamp_new);
  }
}
