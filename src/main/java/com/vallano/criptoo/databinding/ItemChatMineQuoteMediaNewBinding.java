/*
 * Exposes sixteen typed references to the views of item_chat_mine_quote_media_new: five
 * ConstraintLayouts, four AppCompatImageViews, four AppCompatTextViews, a Guideline, a plain View
 * and a BubbleSeekBar. A subclass hands all of them to the protected constructor, which stores
 * each in a final field. The static inflate and bind pairs are the entry points: the overloads
 * without a component fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * versions, which pass the layout id to the library and cast its result to this type.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;
import com.xw.repo.BubbleSeekBar;

/**
 * Holds direct references to the views of R.layout.item_chat_mine_quote_media_new, so
 * callers need no findViewById lookups. The layout declares no bindable variables.
 * The layout has the same views as item_chat_other_quote_tight_media_new.
 */
@SuppressWarnings("unchecked")
public abstract class ItemChatMineQuoteMediaNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBubbleOverlay;

  /**
   * The implementation fills this from slot 0 of its bindings array, so it is the root view passed
   * in as _root.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clMessage;

  @NonNull
  public final ConstraintLayout clMessageContainer;

  @NonNull
  public final ConstraintLayout clQuote;

  @NonNull
  public final AppCompatTextView downloading;

  /**
   * A Guideline only serves as an anchor for constraints and draws nothing.
   */
  @NonNull
  public final Guideline gStart;

  @NonNull
  public final AppCompatImageView ivBubbleOverlay;

  @NonNull
  public final AppCompatImageView ivImage;

  /**
   * Declared as plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View ivLine;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatImageView ivQuoteImage;

  /**
   * Comes from the com.xw.repo BubbleSeekBar library; the view with this id in the layout must be
   * that class for the subclass's cast to succeed.
   */
  @NonNull
  public final BubbleSeekBar sbAudio;

  @NonNull
  public final AppCompatTextView tvQuoteName;

  @NonNull
  public final AppCompatTextView tvQuoteText;

  @NonNull
  public final AppCompatTextView tvTimestamp;

  /**
   * Parameters follow the alphabetical order of the field names, not the slot order the subclass
   * uses. Many share a type, so passing two views in swapped positions would still compile and
   * silently cross the fields.
   */
  protected ItemChatMineQuoteMediaNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clBubbleOverlay, ConstraintLayout clContainer,
      ConstraintLayout clMessage, ConstraintLayout clMessageContainer, ConstraintLayout clQuote,
      AppCompatTextView downloading, Guideline gStart, AppCompatImageView ivBubbleOverlay,
      AppCompatImageView ivImage, View ivLine, AppCompatImageView ivPlay, AppCompatImageView ivQuoteImage,
      BubbleSeekBar sbAudio, AppCompatTextView tvQuoteName, AppCompatTextView tvQuoteText,
      AppCompatTextView tvTimestamp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBubbleOverlay = clBubbleOverlay;
    this.clContainer = clContainer;
    this.clMessage = clMessage;
    this.clMessageContainer = clMessageContainer;
    this.clQuote = clQuote;
    this.downloading = downloading;
    this.gStart = gStart;
    this.ivBubbleOverlay = ivBubbleOverlay;
    this.ivImage = ivImage;
    this.ivLine = ivLine;
    this.ivPlay = ivPlay;
    this.ivQuoteImage = ivQuoteImage;
    this.sbAudio = sbAudio;
    this.tvQuoteName = tvQuoteName;
    this.tvQuoteText = tvQuoteText;
    this.tvTimestamp = tvTimestamp;
  }

  @NonNull
  public static ItemChatMineQuoteMediaNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_chat_mine_quote_media_new,
   *   root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemChatMineQuoteMediaNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated view is also added to root;
    // otherwise root only supplies layout params.
    return (ItemChatMineQuoteMediaNewBinding)ViewDataBinding.<ItemChatMineQuoteMediaNewBinding>inflateInternal(inflater, R.layout.item_chat_mine_quote_media_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatMineQuoteMediaNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_chat_mine_quote_media_new,
   *   null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemChatMineQuoteMediaNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is neither attached nor given parent layout params.
    return (ItemChatMineQuoteMediaNewBinding)ViewDataBinding.<ItemChatMineQuoteMediaNewBinding>inflateInternal(inflater, R.layout.item_chat_mine_quote_media_new, null, false, component);
  }

  /**
   * The view must be the root of an item_chat_mine_quote_media_new inflation, because the delegate
   * below casts the library's result to this type.
   */
  public static ItemChatMineQuoteMediaNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemChatMineQuoteMediaNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemChatMineQuoteMediaNewBinding)bind(component, view, R.layout.item_chat_mine_quote_media_new);
  }
}
