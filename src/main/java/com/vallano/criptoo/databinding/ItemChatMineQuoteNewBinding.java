/*
 * Exposes twelve typed references to the views of item_chat_mine_quote_new, among them a
 * ChatBubbleLayout, two ConstraintLayouts, a Guideline, a LinearLayout, a plain View, and image
 * and text views. The protected constructor takes them from a subclass in the same order as the
 * fields. The static inflate and bind overloads create instances: those without a component supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, which pass the layout
 * id to the library.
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
 * Typed holder for the views of item_chat_mine_quote_new. Each public field is assigned once
 * in the constructor and cannot be reassigned, so it keeps pointing at the same view for the life
 * of the binding.
 * The layout has the same views as item_chat_mine_quote_tight_new.
 */
public abstract class ItemChatMineQuoteNewBinding extends ViewDataBinding {
  /**
   * Typed as the app's ChatBubbleLayout, so the view with this id in the layout must be that class
   * or the subclass's cast fails.
   */
  @NonNull
  public final ChatBubbleLayout clMessage;

  @NonNull
  public final ConstraintLayout clMessageContainer;

  @NonNull
  public final ConstraintLayout clQuote;

  @NonNull
  public final Guideline gStart;

  /**
   * Declared as plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View ivLine;

  @NonNull
  public final AppCompatImageView ivQuoteImage;

  @NonNull
  public final AppCompatImageView ivStatus;

  @NonNull
  public final LinearLayout lytStatusContainer;

  /**
   * Any TextView subclass in the layout satisfies this field and tvTimestamp, while tvQuoteName
   * and tvQuoteText require AppCompatTextView.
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
   * Parameters are in field-name order, which differs from the slot order the subclass uses;
   * several share a type, so a swapped argument would still compile.
   */
  protected ItemChatMineQuoteNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ChatBubbleLayout clMessage, ConstraintLayout clMessageContainer,
      ConstraintLayout clQuote, Guideline gStart, View ivLine, AppCompatImageView ivQuoteImage,
      AppCompatImageView ivStatus, LinearLayout lytStatusContainer, TextView tvMessage,
      AppCompatTextView tvQuoteName, AppCompatTextView tvQuoteText, TextView tvTimestamp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clMessage = clMessage;
    this.clMessageContainer = clMessageContainer;
    this.clQuote = clQuote;
    this.gStart = gStart;
    this.ivLine = ivLine;
    this.ivQuoteImage = ivQuoteImage;
    this.ivStatus = ivStatus;
    this.lytStatusContainer = lytStatusContainer;
    this.tvMessage = tvMessage;
    this.tvQuoteName = tvQuoteName;
    this.tvQuoteText = tvQuoteText;
    this.tvTimestamp = tvTimestamp;
  }

  @NonNull
  public static ItemChatMineQuoteNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatMineQuoteNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and may be null; with true and a
    // non-null root, the view is added to it.
    return ViewDataBinding.<ItemChatMineQuoteNewBinding>inflateInternal(inflater, R.layout.item_chat_mine_quote_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatMineQuoteNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatMineQuoteNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the returned root is detached and carries no parent layout params.
    return ViewDataBinding.<ItemChatMineQuoteNewBinding>inflateInternal(inflater, R.layout.item_chat_mine_quote_new, null, false, component);
  }

  /**
   * The view must be the root of an item_chat_mine_quote_new inflation; the delegate casts the
   * library's result to this type.
   */
  public static ItemChatMineQuoteNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatMineQuoteNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Only valid for a view inflated from item_chat_mine_quote_new. A view from another
    // layout is rejected or fails the cast.
    return (ItemChatMineQuoteNewBinding)bind(component, view, R.layout.item_chat_mine_quote_new);
  }
}
