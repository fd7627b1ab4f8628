/*
 * Exposes the eleven views of R.layout.item_chat_other_quote_group_new that carry ids, each as a
 * final typed field. The protected constructor receives them by position from a subclass that has
 * walked the inflated tree. The root has no field here and is reached through getRoot. The static
 * inflate overloads build a new view tree, and bind wraps an existing one. The shorter forms fill
 * in DataBindingUtil's default component and delegate to the longer forms, which name the layout
 * id.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.aux.ChatBubbleLayout;

/**
 * Exposes the views of R.layout.item_chat_other_quote_group_new as final fields. clMessage is
 * typed as ChatBubbleLayout, so the layout must declare that class for the cast to succeed.
 * The layout has the same views as item_chat_other_quote_tight_new.
 */
@SuppressWarnings("unchecked")
public abstract class ItemChatOtherQuoteGroupNewBinding extends ViewDataBinding {
  @NonNull
  public final ChatBubbleLayout clMessage;

  @NonNull
  public final ConstraintLayout clMessageContainer;

  @NonNull
  public final ConstraintLayout clQuote;

  @NonNull
  public final Guideline gStart;

  @NonNull
  public final View ivLine;

  @NonNull
  public final AppCompatImageView ivQuoteImage;

  @NonNull
  public final LinearLayout lytStatusContainer;

  /**
   * tvMessage and tvTimestamp are plain TextView, while the quote texts are AppCompatTextView. The
   * view under each id must be castable to its field's type, or construction fails in the
   * subclass.
   */
  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final AppCompatTextView tvQuoteName;

  @NonNull
  public final AppCompatTextView tvQuoteText;

  @NonNull
  public final TextView tvTimestamp;

  /**
   * Views are matched by position, so subclasses must keep this parameter order and these types.
   * Reordering two views of the same type would compile and silently bind the wrong views.
   */
  protected ItemChatOtherQuoteGroupNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ChatBubbleLayout clMessage, ConstraintLayout clMessageContainer,
      ConstraintLayout clQuote, Guideline gStart, View ivLine, AppCompatImageView ivQuoteImage,
      LinearLayout lytStatusContainer, TextView tvMessage, AppCompatTextView tvQuoteName,
      AppCompatTextView tvQuoteText, TextView tvTimestamp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clMessage = clMessage;
    this.clMessageContainer = clMessageContainer;
    this.clQuote = clQuote;
    this.gStart = gStart;
    this.ivLine = ivLine;
    this.ivQuoteImage = ivQuoteImage;
    this.lytStatusContainer = lytStatusContainer;
    this.tvMessage = tvMessage;
    this.tvQuoteName = tvQuoteName;
    this.tvQuoteText = tvQuoteText;
    this.tvTimestamp = tvTimestamp;
  }

  @NonNull
  public static ItemChatOtherQuoteGroupNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which stays null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_chat_other_quote_group_new,
   *   root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemChatOtherQuoteGroupNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The unchecked cast holds only while this layout id maps to this binding class. The view is
    // added to root only when attachToRoot is true.
    return (ItemChatOtherQuoteGroupNewBinding)ViewDataBinding.<ItemChatOtherQuoteGroupNewBinding>inflateInternal(inflater, R.layout.item_chat_other_quote_group_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatOtherQuoteGroupNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against a container
    // until the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_chat_other_quote_group_new,
   *   null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemChatOtherQuoteGroupNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemChatOtherQuoteGroupNewBinding)ViewDataBinding.<ItemChatOtherQuoteGroupNewBinding>inflateInternal(inflater, R.layout.item_chat_other_quote_group_new, null, false, component);
  }

  public static ItemChatOtherQuoteGroupNewBinding bind(@NonNull View view) {
    // Wraps views already inflated from this layout, as when reusing an item, instead of creating
    // new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemChatOtherQuoteGroupNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passing the layout id lets the binder create the matching binding class, which makes the
    // cast hold.
    return (ItemChatOtherQuoteGroupNewBinding)bind(component, view, R.layout.item_chat_other_quote_group_new);
  }
}
