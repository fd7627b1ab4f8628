/*
 * Wraps the item_mine_custom layout in a view binding. The layout's root is a LinearLayout that
 * holds one ChatMessageView with the id chatView. Both inflate overloads end in bind(), which
 * looks up chatView under the root and throws if it is missing.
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
import com.vallano.criptoo.newdesign.conversation.custom.ChatMessageView;

public final class ItemMineCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChatMessageView chatView;

  private ItemMineCustomBinding(@NonNull LinearLayout rootView,
      @NonNull ChatMessageView chatView) {
    this.rootView = rootView;
    this.chatView = chatView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root's XML layout parameters are dropped until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding the view by hand lets the parent supply
    // layout parameters. The binding still gets the item's own root, where attaching during
    // inflation would return the parent.
    View root = inflater.inflate(R.layout.item_mine_custom, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineCustomBinding bind(@NonNull View rootView) {
    // Breaks out of the block when the required child view is missing.
    int id;
    missingId: {
      id = R.id.chatView;
      ChatMessageView chatView = rootView.findViewById(id);
      if (chatView == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout. Any other root type throws
      // ClassCastException.
      return new ItemMineCustomBinding((LinearLayout) rootView, chatView);
    }
    // Converts the numeric id into its full resource name (package, type and entry) for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
