/*
 * Binds the PIN keypad layout: a LinearLayout root containing ten digit KeyboardButtonViews, a
 * clear button and three row LinearLayouts. inflate produces the tree and hands its root to bind.
 * bind resolves all fourteen children by id in a fixed order (digits 0 to 9, clear, then the
 * first, second and third row) and builds the binding only when every one is found. The first
 * missing view aborts the search and is named in a NullPointerException, so callers either get
 * every public field set or no binding at all.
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
import com.vallano.criptoo.libraries.pincode.views.KeyboardButtonView;

public final class ViewKeyboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Digit buttons are bound individually, one field per digit, from pin_code_button_0 through
   * pin_code_button_9.
   */
  @NonNull
  public final KeyboardButtonView pinCodeButton0;

  @NonNull
  public final KeyboardButtonView pinCodeButton1;

  @NonNull
  public final KeyboardButtonView pinCodeButton2;

  @NonNull
  public final KeyboardButtonView pinCodeButton3;

  @NonNull
  public final KeyboardButtonView pinCodeButton4;

  @NonNull
  public final KeyboardButtonView pinCodeButton5;

  @NonNull
  public final KeyboardButtonView pinCodeButton6;

  @NonNull
  public final KeyboardButtonView pinCodeButton7;

  @NonNull
  public final KeyboardButtonView pinCodeButton8;

  @NonNull
  public final KeyboardButtonView pinCodeButton9;

  /**
   * The clear key is a KeyboardButtonView like the digits.
   */
  @NonNull
  public final KeyboardButtonView pinCodeButtonClear;

  /**
   * Rows are bound as plain LinearLayouts. bind searches the whole tree from the root, so button
   * lookups do not depend on which row, if any, contains each button.
   */
  @NonNull
  public final LinearLayout pinCodeFirstRow;

  @NonNull
  public final LinearLayout pinCodeSecondRow;

  @NonNull
  public final LinearLayout pinCodeThirdRow;

  /**
   * Only bind calls this private constructor, after every argument has been checked non-null.
   */
  private ViewKeyboardBinding(@NonNull LinearLayout rootView,
      @NonNull KeyboardButtonView pinCodeButton0, @NonNull KeyboardButtonView pinCodeButton1,
      @NonNull KeyboardButtonView pinCodeButton2, @NonNull KeyboardButtonView pinCodeButton3,
      @NonNull KeyboardButtonView pinCodeButton4, @NonNull KeyboardButtonView pinCodeButton5,
      @NonNull KeyboardButtonView pinCodeButton6, @NonNull KeyboardButtonView pinCodeButton7,
      @NonNull KeyboardButtonView pinCodeButton8, @NonNull KeyboardButtonView pinCodeButton9,
      @NonNull KeyboardButtonView pinCodeButtonClear, @NonNull LinearLayout pinCodeFirstRow,
      @NonNull LinearLayout pinCodeSecondRow, @NonNull LinearLayout pinCodeThirdRow) {
    this.rootView = rootView;
    this.pinCodeButton0 = pinCodeButton0;
    this.pinCodeButton1 = pinCodeButton1;
    this.pinCodeButton2 = pinCodeButton2;
    this.pinCodeButton3 = pinCodeButton3;
    this.pinCodeButton4 = pinCodeButton4;
    this.pinCodeButton5 = pinCodeButton5;
    this.pinCodeButton6 = pinCodeButton6;
    this.pinCodeButton7 = pinCodeButton7;
    this.pinCodeButton8 = pinCodeButton8;
    this.pinCodeButton9 = pinCodeButton9;
    this.pinCodeButtonClear = pinCodeButtonClear;
    this.pinCodeFirstRow = pinCodeFirstRow;
    this.pinCodeSecondRow = pinCodeSecondRow;
    this.pinCodeThirdRow = pinCodeThirdRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the keypad root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the returned view the keypad's own
    // LinearLayout, which bind requires for its cast.
    View root = inflater.inflate(R.layout.view_keyboard, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewKeyboardBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so after a break id holds the id that came back null. For
    // example, if buttons 0 to 4 exist but pin_code_button_5 does not, the message ends in
    // id/pin_code_button_5.
    missingId: {
      id = R.id.pin_code_button_0;
      // Each view must be of the declared type. findViewById's result is cast on assignment, so a
      // different class under the id throws ClassCastException.
      KeyboardButtonView pinCodeButton0 = rootView.findViewById(id);
      if (pinCodeButton0 == null) {
        break missingId;
      }

      id = R.id.pin_code_button_1;
      KeyboardButtonView pinCodeButton1 = rootView.findViewById(id);
      if (pinCodeButton1 == null) {
        break missingId;
      }

      id = R.id.pin_code_button_2;
      KeyboardButtonView pinCodeButton2 = rootView.findViewById(id);
      if (pinCodeButton2 == null) {
        break missingId;
      }

      id = R.id.pin_code_button_3;
      KeyboardButtonView pinCodeButton3 = rootView.findViewById(id);
      if (pinCodeButton3 == null) {
        break missingId;
      }

      id = R.id.pin_code_button_4;
      KeyboardButtonView pinCodeButton4 = rootView.findViewById(id);
      if (pinCodeButton4 == null) {
        break missingId;
      }

      id = R.id.pin_code_button_5;
      KeyboardButtonView pinCodeButton5 = rootView.findViewById(id);
      if (pinCodeButton5 == null) {
        break missingId;
      }

      id = R.id.pin_code_button_6;
      KeyboardButtonView pinCodeButton6 = rootView.findViewById(id);
      if (pinCodeButton6 == null) {
        break missingId;
      }

      id = R.id.pin_code_button_7;
      KeyboardButtonView pinCodeButton7 = rootView.findViewById(id);
      if (pinCodeButton7 == null) {
        break missingId;
      }

      id = R.id.pin_code_button_8;
      KeyboardButtonView pinCodeButton8 = rootView.findViewById(id);
      if (pinCodeButton8 == null) {
        break missingId;
      }

      id = R.id.pin_code_button_9;
      KeyboardButtonView pinCodeButton9 = rootView.findViewById(id);
      if (pinCodeButton9 == null) {
        break missingId;
      }

      id = R.id.pin_code_button_clear;
      KeyboardButtonView pinCodeButtonClear = rootView.findViewById(id);
      if (pinCodeButtonClear == null) {
        break missingId;
      }

      // Row lookups run after all button lookups, so a missing button is reported before any
      // missing row.
      id = R.id.pin_code_first_row;
      LinearLayout pinCodeFirstRow = rootView.findViewById(id);
      if (pinCodeFirstRow == null) {
        break missingId;
      }

      id = R.id.pin_code_second_row;
      LinearLayout pinCodeSecondRow = rootView.findViewById(id);
      if (pinCodeSecondRow == null) {
        break missingId;
      }

      id = R.id.pin_code_third_row;
      LinearLayout pinCodeThirdRow = rootView.findViewById(id);
      if (pinCodeThirdRow == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new ViewKeyboardBinding((LinearLayout) rootView, pinCodeButton0, pinCodeButton1,
          pinCodeButton2, pinCodeButton3, pinCodeButton4, pinCodeButton5, pinCodeButton6,
          pinCodeButton7, pinCodeButton8, pinCodeButton9, pinCodeButtonClear, pinCodeFirstRow,
          pinCodeSecondRow, pinCodeThirdRow);
    }
    // getResourceName gives the package-qualified name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
