/*
 * Binds a layout whose LinearLayout root is itself the round container, exposing it both as the
 * root and as roundContainer. inflate builds the view and passes it to bind, which checks for null
 * and casts without any findViewById.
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

public final class ViewRoundPinCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout roundContainer;

  private ViewRoundPinCodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout roundContainer) {
    this.rootView = rootView;
    this.roundContainer = roundContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoundPinCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoundPinCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_round_pin_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoundPinCodeBinding bind(@NonNull View rootView) {
    // An explicit null check is needed because no lookup runs that would otherwise fail on a null
    // root, and casting null would not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // roundContainer and rootView are the same object.
    LinearLayout roundContainer = (LinearLayout) rootView;

    return new ViewRoundPinCodeBinding((LinearLayout) rootView, roundContainer);
  }
}
