/*
 * Holds typed references to the views of the activity_pin_code layout, whose root is a ScrollView.
 * The views are a cancel button, a fingerprint icon and text, a forgot text, a gray bar, the PIN
 * keyboard, a logo, the round PIN indicator and a step text. Each inflate overload ends in bind,
 * which looks up every view by id in a fixed order. It builds the object only when all nine are
 * found. Each field is set once in the private constructor and never changed.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.vallano.criptoo.R;
import com.vallano.criptoo.libraries.pincode.views.KeyboardView;
import com.vallano.criptoo.libraries.pincode.views.PinCodeRoundView;
import com.github.omadahealth.typefaceview.TypefaceTextView;

public final class ActivityPinCodeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final ImageView pinCodeFingerprintImageview;

  @NonNull
  public final TypefaceTextView pinCodeFingerprintTextview;

  @NonNull
  public final TypefaceTextView pinCodeForgotTextview;

  @NonNull
  public final LinearLayout pinCodeGrayBar;

  @NonNull
  public final KeyboardView pinCodeKeyboardView;

  @NonNull
  public final ImageView pinCodeLogoImageview;

  @NonNull
  public final PinCodeRoundView pinCodeRoundView;

  @NonNull
  public final TypefaceTextView pinCodeStepTextview;

  private ActivityPinCodeBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton btnCancel,
      @NonNull ImageView pinCodeFingerprintImageview,
      @NonNull TypefaceTextView pinCodeFingerprintTextview,
      @NonNull TypefaceTextView pinCodeForgotTextview, @NonNull LinearLayout pinCodeGrayBar,
      @NonNull KeyboardView pinCodeKeyboardView, @NonNull ImageView pinCodeLogoImageview,
      @NonNull PinCodeRoundView pinCodeRoundView, @NonNull TypefaceTextView pinCodeStepTextview) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.pinCodeFingerprintImageview = pinCodeFingerprintImageview;
    this.pinCodeFingerprintTextview = pinCodeFingerprintTextview;
    this.pinCodeForgotTextview = pinCodeForgotTextview;
    this.pinCodeGrayBar = pinCodeGrayBar;
    this.pinCodeKeyboardView = pinCodeKeyboardView;
    this.pinCodeLogoImageview = pinCodeLogoImageview;
    this.pinCodeRoundView = pinCodeRoundView;
    this.pinCodeStepTextview = pinCodeStepTextview;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. With false, inflate returns the inflated ScrollView
    // rather than the parent, which is the view that bind needs.
    View root = inflater.inflate(com.vallano.criptoo.R.layout.activity_pin_code, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here; with attachToParent true and a null parent, this call
      // throws NullPointerException.
      parent.addView(root);
    }
    // Binding after attaching gives the same result, because each lookup searches only root and
    // its descendants.
    return bind(root);
  }

  @NonNull
  public static ActivityPinCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup sets id before searching, so a break carries the id that failed. For example, if
    // only the keyboard view is absent, the first five lookups succeed and id holds
    // R.id.pin_code_keyboard_view when the block ends.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.pin_code_fingerprint_imageview;
      ImageView pinCodeFingerprintImageview = rootView.findViewById(id);
      if (pinCodeFingerprintImageview == null) {
        break missingId;
      }

      id = R.id.pin_code_fingerprint_textview;
      TypefaceTextView pinCodeFingerprintTextview = rootView.findViewById(id);
      if (pinCodeFingerprintTextview == null) {
        break missingId;
      }

      id = R.id.pin_code_forgot_textview;
      TypefaceTextView pinCodeForgotTextview = rootView.findViewById(id);
      if (pinCodeForgotTextview == null) {
        break missingId;
      }

      id = R.id.pin_code_gray_bar;
      LinearLayout pinCodeGrayBar = rootView.findViewById(id);
      if (pinCodeGrayBar == null) {
        break missingId;
      }

      id = R.id.pin_code_keyboard_view;
      KeyboardView pinCodeKeyboardView = rootView.findViewById(id);
      if (pinCodeKeyboardView == null) {
        break missingId;
      }

      id = R.id.pin_code_logo_imageview;
      ImageView pinCodeLogoImageview = rootView.findViewById(id);
      if (pinCodeLogoImageview == null) {
        break missingId;
      }

      id = R.id.pin_code_round_view;
      PinCodeRoundView pinCodeRoundView = rootView.findViewById(id);
      if (pinCodeRoundView == null) {
        break missingId;
      }

      id = R.id.pin_code_step_textview;
      TypefaceTextView pinCodeStepTextview = rootView.findViewById(id);
      if (pinCodeStepTextview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ScrollView.
      return new ActivityPinCodeBinding((ScrollView) rootView, btnCancel,
          pinCodeFingerprintImageview, pinCodeFingerprintTextview, pinCodeForgotTextview,
          pinCodeGrayBar, pinCodeKeyboardView, pinCodeLogoImageview, pinCodeRoundView,
          pinCodeStepTextview);
    }
    // The name has the form package:id/name, e.g. com.vallano.criptoo:id/btn_cancel when the
    // cancel button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly built binding is returned: any missing view ends in this throw, and the message
    // names the first missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
