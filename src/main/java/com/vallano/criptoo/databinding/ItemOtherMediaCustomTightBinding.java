/*
 * Binds the item_other_media_custom_tight layout, whose view set and types match the media item:
 * an overlay container, a media chat view, a downloading label and an overlay image under a
 * RelativeLayout root. The inflate overloads inflate that layout and pass the root to bind. bind
 * looks up each child once and either returns a binding that holds all of them or throws. The only
 * differences from the media item binding are the layout it inflates and the type it returns.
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

public final class ItemOtherMediaCustomTightBinding implements ViewBinding {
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

  private ItemOtherMediaCustomTightBinding(@NonNull RelativeLayout rootView,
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
  public static ItemOtherMediaCustomTightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOtherMediaCustomTightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation with attachToRoot false returns the layout's own root rather than parent, which
    // bind needs; when attachToParent is true, the root is then added to parent, so parent must be
    // non-null.
    View root = inflater.inflate(R.layout.item_other_media_custom_tight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOtherMediaCustomTightBinding bind(@NonNull View rootView) {
    int id;
    // Children are resolved in a fixed order (bubble_overlay, chatView, downloading, then the
    // overlay image), and only the first missing one is reported.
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
      // Reached only when all four lookups returned a view; the root is cast to RelativeLayout,
      // which fails with a ClassCastException for any other root type.
      return new ItemOtherMediaCustomTightBinding((RelativeLayout) rootView, bubbleOverlay, chatView,
          downloading, imageViewChatMessageOtherOverlay);
    }
    // getResourceName turns the stored ID into a readable name, for example
    // com.vallano.criptoo:id/bubble_overlay, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
