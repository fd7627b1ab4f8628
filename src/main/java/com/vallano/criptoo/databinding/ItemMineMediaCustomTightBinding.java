/*
 * Binds the item_mine_media_custom_tight layout: a LinearLayout root containing a
 * ChatMediaMessageView, chatView. Creation always passes through bind(). bind() looks up chatView,
 * throws a NullPointerException naming the id if it is absent, and otherwise stores the root and
 * child in final fields.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.conversation.custom.ChatMediaMessageView;

public final class ItemMineMediaCustomTightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChatMediaMessageView chatView;

  private ItemMineMediaCustomTightBinding(@NonNull LinearLayout rootView,
      @NonNull ChatMediaMessageView chatView) {
    this.rootView = rootView;
    this.chatView = chatView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineMediaCustomTightBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the caller receives a free-standing root and must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineMediaCustomTightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached even when a parent exists. That way the returned view is the
    // item's root, while the parent still provides layout parameters.
    View root = inflater.inflate(R.layout.item_mine_media_custom_tight, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView fails with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineMediaCustomTightBinding bind(@NonNull View rootView) {
    // Breaks out of the block when the required child view is missing.
    int id;
    missingId: {
      id = R.id.chatView;
      // The lookup covers rootView's whole subtree. A null result means the layout has no view
      // with this id.
      ChatMediaMessageView chatView = rootView.findViewById(id);
      if (chatView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException if the inflated root is
      // some other view type.
      return new ItemMineMediaCustomTightBinding((LinearLayout) rootView, chatView);
    }
    // getResourceName turns the numeric id into a package, type and entry string for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
