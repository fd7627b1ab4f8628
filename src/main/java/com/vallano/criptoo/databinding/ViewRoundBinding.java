/*
 * Wraps a layout whose only view is its SquareImageView root, with no child references. inflate
 * creates that view and hands it to bind, which only checks and casts it.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallano.criptoo.R;
import com.vallano.criptoo.libraries.pincode.views.SquareImageView;

public final class ViewRoundBinding implements ViewBinding {
  @NonNull
  private final SquareImageView rootView;

  private ViewRoundBinding(@NonNull SquareImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SquareImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_round, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoundBinding bind(@NonNull View rootView) {
    // With no child lookup, nothing else would reject a null root, since casting null succeeds.
    // This check makes null fail here instead of producing a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewRoundBinding((SquareImageView) rootView);
  }
}
