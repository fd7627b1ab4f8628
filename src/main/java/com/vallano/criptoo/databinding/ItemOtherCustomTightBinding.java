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

/**
 * Classe de binding generada per a {@code R.layout.item_other_custom_tight}.
 *
 * <p>Encapsula la referència als views del layout per a un accés segur i tipat
 * sense necessitat de {@code findViewById}, reduint errors en temps d’execució.</p>
 */
public final class ItemOtherCustomTightBinding implements ViewBinding {
  /** Referència a l’arrel del layout associat. */
    @NonNull
  private final LinearLayout rootView;

  /**
   * Message view of the row. It is never null on a built binding, because bind throws instead of
   * storing null.
   */
  @NonNull
  public final ChatMessageView chatView;

  /**
   * Constructor intern per inicialitzar el binding amb la vista arrel.
   *
   * @param rootView  vista arrel del layout.
   * @param chatView  vista interna per missatges de xat.
   */
  private ItemOtherCustomTightBinding(@NonNull LinearLayout rootView,
      @NonNull ChatMessageView chatView) {
    this.rootView = rootView;
    this.chatView = chatView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
  /**
   * Infla el layout sense adjuntar-lo a cap vista pare.
   *
   * @param inflater inflador del sistema.
   * @return nova instància de {@link ItemOtherCustomTightBinding}.
   */

  @NonNull
  public static ItemOtherCustomTightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  /**
   * Infla el layout amb control sobre el pare i l’adjunció.
   *
   * @param inflater inflador del sistema.
   * @param parent vista pare opcional.
   * @param attachToParent indica si s’ha d’adjuntar-lo directament al pare.
   * @return nova instància de {@link ItemOtherCustomTightBinding}.
   */

  @NonNull
  public static ItemOtherCustomTightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the inflated root and not the parent.
    // The parent, when given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.item_other_custom_tight, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Associa un {@link View} preinflat amb el binding.
   *
   * @param rootView vista arrel existent.
   * @return instància de {@link ItemOtherCustomTightBinding}.
   */
  @NonNull
  public static ItemOtherCustomTightBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block means a required view was absent, and id then holds the ID
    // that was not found.
    missingId: {
      ChatMessageView chatView = (ChatMessageView) rootView.findViewById(R.id.chatView);
      if (chatView == null) {
        id = R.id.chatView;
        break missingId;
      }

      // rootView must be the LinearLayout root of item_other_custom_tight, or this cast throws
      // ClassCastException.
      return new ItemOtherCustomTightBinding((LinearLayout) rootView, chatView);
    }
    // Turns the numeric ID into a readable name such as com.vallano.criptoo:id/chatView for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
