/*
 * Binds the item_other_media_custom_group layout, which holds the same four media views as the
 * non-group media item plus a message container and a group-name label. The flow is the same: an
 * inflate overload inflates the layout and passes its root to bind. bind resolves all six children
 * and builds an immutable binding, and a caller uses the public fields directly. If any child is
 * missing, no binding is produced, so a binding that does exist always has all six views.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.conversation.custom.ChatMediaMessageView;

/**
 * Every public field is final and annotated non-null, and only bind calls the constructor, after
 * checking each view for null.
 */
public final class ItemOtherMediaCustomGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bubbleOverlay;

  @NonNull
  public final ChatMediaMessageView chatView;

  @NonNull
  public final AppCompatTextView downloading;

  @NonNull
  public final AppCompatImageView imageViewChatMessageOtherOverlay;

  @NonNull
  public final LinearLayout llMessageContainer;

  @NonNull
  public final AppCompatTextView tvGroupNameAbove;

  private ItemOtherMediaCustomGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bubbleOverlay, @NonNull ChatMediaMessageView chatView,
      @NonNull AppCompatTextView downloading,
      @NonNull AppCompatImageView imageViewChatMessageOtherOverlay,
      @NonNull LinearLayout llMessageContainer, @NonNull AppCompatTextView tvGroupNameAbove) {
    this.rootView = rootView;
    this.bubbleOverlay = bubbleOverlay;
    this.chatView = chatView;
    this.downloading = downloading;
    this.imageViewChatMessageOtherOverlay = imageViewChatMessageOtherOverlay;
    this.llMessageContainer = llMessageContainer;
    this.tvGroupNameAbove = tvGroupNameAbove;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOtherMediaCustomGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOtherMediaCustomGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; with attachToParent true the root is added to parent
    // with addView, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.item_other_media_custom_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOtherMediaCustomGroupBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit: any failed lookup sets id and breaks out, skipping
    // the constructor and reaching the exception below.
    missingId: {
      RelativeLayout bubbleOverlay = (RelativeLayout) rootView.findViewById(R.id.bubble_overlay);
      if (bubbleOverlay == null) {
        id = R.id.bubble_overlay;
        break missingId;
      }
      ChatMediaMessageView chatView = (ChatMediaMessageView) rootView.findViewById(R.id.chatView);
      if (chatView == null) {
        id = R.id.chatView;
        break missingId;
      }
      AppCompatTextView downloading = (AppCompatTextView) rootView.findViewById(R.id.downloading);
      if (downloading == null) {
        id = R.id.downloading;
        break missingId;
      }
      AppCompatImageView imageViewChatMessageOtherOverlay = (AppCompatImageView) rootView.findViewById(R.id.image_view_chat_message_other_overlay);
      if (imageViewChatMessageOtherOverlay == null) {
        id = R.id.image_view_chat_message_other_overlay;
        break missingId;
      }
      // The two group-specific views are checked last, so a layout that lacks only
      // llMessageContainer and tvGroupNameAbove reports llMessageContainer, the first of the pair
      // in check order.
      LinearLayout llMessageContainer = (LinearLayout) rootView.findViewById(R.id.llMessageContainer);
      if (llMessageContainer == null) {
        id = R.id.llMessageContainer;
        break missingId;
      }
      AppCompatTextView tvGroupNameAbove = (AppCompatTextView) rootView.findViewById(R.id.tvGroupNameAbove);
      if (tvGroupNameAbove == null) {
        id = R.id.tvGroupNameAbove;
        break missingId;
      }
      // Each child was cast to its field type when it was looked up, so a view with the right ID
      // but the wrong class fails earlier, with a ClassCastException.
      return new ItemOtherMediaCustomGroupBinding((RelativeLayout) rootView, bubbleOverlay, chatView,
          downloading, imageViewChatMessageOtherOverlay, llMessageContainer, tvGroupNameAbove);
    }
    // Resource name of the first missing ID, for example
    // com.vallano.criptoo:id/tvGroupNameAbove.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
