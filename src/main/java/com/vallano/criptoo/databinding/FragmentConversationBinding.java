/*
 * Holds final references to the views of the fragment_conversation layout. These include a
 * RecyclerView, two edit texts, a Chronometer, several constraint Barriers, and views from the
 * RealtimeBlurView and CircularImageView libraries. Instances come from the static factories:
 * inflate builds the layout, and bind wraps a view that is already inflated. Both routes go
 * through ViewDataBinding, which constructs the concrete subclass and passes every view into the
 * protected constructor. The non-deprecated overloads only supply DataBindingUtil's default
 * component and forward to the deprecated ones.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;
import com.github.mmin18.widget.RealtimeBlurView;
import com.mikhaellopez.circularimageview.CircularImageView;

public abstract class FragmentConversationBinding extends ViewDataBinding {
  /**
   * barrierField, barrierMic, guide and recordBarrier are ConstraintLayout helpers. They position
   * other views and draw no content of their own.
   */
  @NonNull
  public final Barrier barrierField;

  @NonNull
  public final Barrier barrierMic;

  @NonNull
  public final RealtimeBlurView blurCover;

  @NonNull
  public final AppCompatImageView btnEye;

  @NonNull
  public final AppCompatImageView btnMedia;

  @NonNull
  public final AppCompatImageView btnMic;

  @NonNull
  public final AppCompatImageView btnSend;

  @NonNull
  public final ConstraintLayout clConversationContainer;

  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final ConstraintLayout clMessageBox;

  @NonNull
  public final ConstraintLayout clMessageContainer;

  @NonNull
  public final ConstraintLayout clQuote;

  @NonNull
  public final ConstraintLayout clRecordPanel;

  /**
   * divider and, further down, ivLine are typed as plain View, so only View methods are available
   * on them without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatEditText etMessage;

  @NonNull
  public final AppCompatEditText etMessageEncrypted;

  @NonNull
  public final ConstraintLayout fieldbox;

  @NonNull
  public final Barrier guide;

  @NonNull
  public final ImageView ivAutoDestroyBottom;

  @NonNull
  public final ImageView ivAutoDestroyMiddle;

  @NonNull
  public final ImageView ivAutoDestroyTop;

  @NonNull
  public final AppCompatImageView ivBackButton;

  @NonNull
  public final AppCompatImageView ivBasket;

  /**
   * Its type comes from the circularimageview library, so the layout must declare that class for
   * the subclass's cast to succeed.
   */
  @NonNull
  public final CircularImageView ivConversationImage;

  @NonNull
  public final AppCompatImageView ivGlowingMic;

  @NonNull
  public final View ivLine;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivQuoteCancel;

  @NonNull
  public final AppCompatImageView ivQuoteImage;

  @NonNull
  public final ImageView ivZumbido;

  @NonNull
  public final Barrier recordBarrier;

  @NonNull
  public final RecyclerView rvConversation;

  @NonNull
  public final ConstraintLayout topbar;

  @NonNull
  public final AppCompatTextView tvConnectionStatus;

  @NonNull
  public final AppCompatTextView tvConversationTitle;

  @NonNull
  public final AppCompatTextView tvQuoteName;

  @NonNull
  public final AppCompatTextView tvQuoteText;

  @NonNull
  public final AppCompatTextView tvSlideToCancel;

  @NonNull
  public final AppCompatTextView tvTimeStampOverlay;

  /**
   * Although named like the text views, tvTimer is a Chronometer; its base value and its start and
   * stop calls drive the displayed time.
   */
  @NonNull
  public final Chronometer tvTimer;

  @NonNull
  public final AppCompatTextView tvUserNotInGroup;

  @NonNull
  public final ConstraintLayout vContainer;

  /**
   * The 42 view parameters follow the field order exactly. Many neighbours share a type, such as
   * the six ConstraintLayout parameters from clConversationContainer to clRecordPanel, so a
   * swapped argument in a subclass would compile and bind the wrong view.
   */
  protected FragmentConversationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierField, Barrier barrierMic, RealtimeBlurView blurCover,
      AppCompatImageView btnEye, AppCompatImageView btnMedia, AppCompatImageView btnMic,
      AppCompatImageView btnSend, ConstraintLayout clConversationContainer,
      ConstraintLayout clMainView, ConstraintLayout clMessageBox,
      ConstraintLayout clMessageContainer, ConstraintLayout clQuote, ConstraintLayout clRecordPanel,
      View divider, AppCompatEditText etMessage, AppCompatEditText etMessageEncrypted,
      ConstraintLayout fieldbox, Barrier guide, ImageView ivAutoDestroyBottom,
      ImageView ivAutoDestroyMiddle, ImageView ivAutoDestroyTop, AppCompatImageView ivBackButton,
      AppCompatImageView ivBasket, CircularImageView ivConversationImage,
      AppCompatImageView ivGlowingMic, View ivLine, AppCompatImageView ivLock,
      AppCompatImageView ivQuoteCancel, AppCompatImageView ivQuoteImage, ImageView ivZumbido,
      Barrier recordBarrier, RecyclerView rvConversation, ConstraintLayout topbar,
      AppCompatTextView tvConnectionStatus, AppCompatTextView tvConversationTitle,
      AppCompatTextView tvQuoteName, AppCompatTextView tvQuoteText,
      AppCompatTextView tvSlideToCancel, AppCompatTextView tvTimeStampOverlay,
      Chronometer tvTimer, AppCompatTextView tvUserNotInGroup, ConstraintLayout vContainer) {
    // _localFieldCount is passed straight through to size the parent's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierField = barrierField;
    this.barrierMic = barrierMic;
    this.blurCover = blurCover;
    this.btnEye = btnEye;
    this.btnMedia = btnMedia;
    this.btnMic = btnMic;
    this.btnSend = btnSend;
    this.clConversationContainer = clConversationContainer;
    this.clMainView = clMainView;
    this.clMessageBox = clMessageBox;
    this.clMessageContainer = clMessageContainer;
    this.clQuote = clQuote;
    this.clRecordPanel = clRecordPanel;
    this.divider = divider;
    this.etMessage = etMessage;
    this.etMessageEncrypted = etMessageEncrypted;
    this.fieldbox = fieldbox;
    this.guide = guide;
    this.ivAutoDestroyBottom = ivAutoDestroyBottom;
    this.ivAutoDestroyMiddle = ivAutoDestroyMiddle;
    this.ivAutoDestroyTop = ivAutoDestroyTop;
    this.ivBackButton = ivBackButton;
    this.ivBasket = ivBasket;
    this.ivConversationImage = ivConversationImage;
    this.ivGlowingMic = ivGlowingMic;
    this.ivLine = ivLine;
    this.ivLock = ivLock;
    this.ivQuoteCancel = ivQuoteCancel;
    this.ivQuoteImage = ivQuoteImage;
    this.ivZumbido = ivZumbido;
    this.recordBarrier = recordBarrier;
    this.rvConversation = rvConversation;
    this.topbar = topbar;
    this.tvConnectionStatus = tvConnectionStatus;
    this.tvConversationTitle = tvConversationTitle;
    this.tvQuoteName = tvQuoteName;
    this.tvQuoteText = tvQuoteText;
    this.tvSlideToCancel = tvSlideToCancel;
    this.tvTimeStampOverlay = tvTimeStampOverlay;
    this.tvTimer = tvTimer;
    this.tvUserNotInGroup = tvUserNotInGroup;
    this.vContainer = vContainer;
  }

  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with DataBindingUtil's default component. Like the two-argument overload, it
    // inflates with no parent and attaches nothing.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentConversationBinding>inflateInternal(inflater, R.layout.fragment_conversation, null, false, component);
  }

  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated hierarchy is added to root immediately. Fragments
    // normally pass false and let the fragment manager attach it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end here. inflateInternal inflates R.layout.fragment_conversation through
    // DataBindingUtil, which returns the binding built for the inflated root.
    return ViewDataBinding.<FragmentConversationBinding>inflateInternal(inflater, R.layout.fragment_conversation, root, attachToRoot, component);
  }

  public static FragmentConversationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConversationBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the runtime which binding class to build for a view that was inflated
    // without data binding. The cast relies on that id matching this class.
    return (FragmentConversationBinding)bind(component, view, R.layout.fragment_conversation);
  }
}
