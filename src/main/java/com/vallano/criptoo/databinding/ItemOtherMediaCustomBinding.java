/*
 * Binds the views of the item_other_media_custom layout: a RelativeLayout root holding a media
 * chat view, an overlay container, a downloading label and an overlay image. Both inflate
 * overloads end in bind, which finds the four children under the root and hands them to the
 * private constructor. Callers then reach the views through public final fields rather than
 * repeating lookups. Because the fields are set once and never reassigned, each binding stays tied
 * to the single view tree it was built from.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.conversation.custom.ChatMediaMessageView;

/**
 * Instances come only from bind, so every field holds a view found under the same root.
 */
public final class ItemOtherMediaCustomBinding implements ViewBinding {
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

  private ItemOtherMediaCustomBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bubbleOverlay, @NonNull ChatMediaMessageView chatView,
      @NonNull AppCompatTextView downloading,
      @NonNull AppCompatImageView imageViewChatMessageOtherOverlay) {
    this.rootView = rootView;
    this.bubbleOverlay = bubbleOverlay;
    this.chatView = chatView;
    this.downloading = downloading;
    this.imageViewChatMessageOtherOverlay = imageViewChatMessageOtherOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOtherMediaCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only supplies layout
   * parameters; attaching happens afterwards through addView, which needs a non-null parent
   * whenever attachToParent is true.
   */
  @NonNull
  public static ItemOtherMediaCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_other_media_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOtherMediaCustomBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null one records its ID and jumps past the return,
    // so later views are not searched; if both chatView and downloading are absent, the error
    // names chatView.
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
      // The root itself is cast to RelativeLayout, so a root of another type fails here with a
      // ClassCastException instead of a missing-ID error.
      return new ItemOtherMediaCustomBinding((RelativeLayout) rootView, bubbleOverlay, chatView,
          downloading, imageViewChatMessageOtherOverlay);
    }
    // The exception message carries the resource name of the missing view, for example
    // com.vallano.criptoo:id/downloading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
