/*
 * Binds one keypad key: a RippleView root wrapping an ImageView and a TypefaceTextView found by
 * id. bind checks the image first, then the text, and throws a NullPointerException naming
 * whichever is missing. The ripple is not looked up at all but taken from the root.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.andexert.library.RippleView;
import com.vallano.criptoo.R;
import com.github.omadahealth.typefaceview.TypefaceTextView;

public final class ViewKeyboardButtonBinding implements ViewBinding {
  @NonNull
  private final RippleView rootView;

  @NonNull
  public final ImageView keyboardButtonImageview;

  @NonNull
  public final TypefaceTextView keyboardButtonTextview;

  /**
   * Refers to the same object as rootView; both are set from the root passed to bind.
   */
  @NonNull
  public final RippleView pinCodeKeyboardButtonRipple;

  private ViewKeyboardButtonBinding(@NonNull RippleView rootView,
      @NonNull ImageView keyboardButtonImageview, @NonNull TypefaceTextView keyboardButtonTextview,
      @NonNull RippleView pinCodeKeyboardButtonRipple) {
    this.rootView = rootView;
    this.keyboardButtonImageview = keyboardButtonImageview;
    this.keyboardButtonTextview = keyboardButtonTextview;
    this.pinCodeKeyboardButtonRipple = pinCodeKeyboardButtonRipple;
  }

  @Override
  @NonNull
  public RippleView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewKeyboardButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewKeyboardButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the RippleView root itself, which bind casts; inflating
    // attached would return parent instead.
    View root = inflater.inflate(R.layout.view_keyboard_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewKeyboardButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id holds the image view's id while it is searched, so a missing image is reported under
      // keyboard_button_imageview.
      id = R.id.keyboard_button_imageview;
      ImageView keyboardButtonImageview = rootView.findViewById(id);
      if (keyboardButtonImageview == null) {
        break missingId;
      }

      id = R.id.keyboard_button_textview;
      TypefaceTextView keyboardButtonTextview = rootView.findViewById(id);
      if (keyboardButtonTextview == null) {
        break missingId;
      }

      // No lookup is needed because the ripple is the layout's root. This cast and the one below
      // throw ClassCastException if the root is not a RippleView.
      RippleView pinCodeKeyboardButtonRipple = (RippleView) rootView;

      return new ViewKeyboardButtonBinding((RippleView) rootView, keyboardButtonImageview,
          keyboardButtonTextview, pinCodeKeyboardButtonRipple);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
