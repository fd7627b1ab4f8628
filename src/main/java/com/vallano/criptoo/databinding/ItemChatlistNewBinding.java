/*
 * Gives typed access to five views of the item_chatlist_new layout, including a CircularImageView
 * from the com.mikhaellopez library, and creates instances from that layout. The inflate overloads
 * inflate it through ViewDataBinding.inflateInternal, and the bind overloads wrap a view already
 * inflated from it. Those without a component fill in DataBindingUtil.getDefaultComponent() and
 * forward to the overload that takes one. The protected constructor stores the views a subclass
 * passes in.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;
import com.mikhaellopez.circularimageview.CircularImageView;

@SuppressWarnings("unchecked")
public abstract class ItemChatlistNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clChatData;

  /**
   * Typed as the library's CircularImageView, so that class's own methods can be called without a
   * cast.
   */
  @NonNull
  public final CircularImageView ivChatIcon;

  @NonNull
  public final AppCompatTextView tvChatName;

  @NonNull
  public final AppCompatTextView tvChatTimestamp;

  @NonNull
  public final AppCompatTextView tvChatUnread;

  /**
   * Views are stored as given, in this parameter order; _localFieldCount goes to ViewDataBinding.
   */
  protected ItemChatlistNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clChatData, CircularImageView ivChatIcon, AppCompatTextView tvChatName,
      AppCompatTextView tvChatTimestamp, AppCompatTextView tvChatUnread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clChatData = clChatData;
    this.ivChatIcon = ivChatIcon;
    this.tvChatName = tvChatName;
    this.tvChatTimestamp = tvChatTimestamp;
    this.tvChatUnread = tvChatUnread;
  }

  @NonNull
  public static ItemChatlistNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, root supplies layout parameters and attachToRoot decides whether the
    // new view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_chatlist_new, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemChatlistNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast narrows inflateInternal's result for this layout to this type.
    return (ItemChatlistNewBinding)ViewDataBinding.<ItemChatlistNewBinding>inflateInternal(inflater, R.layout.item_chatlist_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatlistNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: the overload below passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_chatlist_new, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemChatlistNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemChatlistNewBinding)ViewDataBinding.<ItemChatlistNewBinding>inflateInternal(inflater, R.layout.item_chatlist_new, null, false, component);
  }

  public static ItemChatlistNewBinding bind(@NonNull View view) {
    // The view must have been inflated from this layout; the default component is filled in.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemChatlistNewBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind receives this layout's id; the cast narrows its result.
    return (ItemChatlistNewBinding)bind(component, view, R.layout.item_chatlist_new);
  }
}
