/*
 * Binds the profile preference layout: a ConstraintLayout root and one CircularImageView found by
 * id. inflate builds the view tree and delegates to bind, and bind either returns a binding with
 * both references set or throws.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallano.criptoo.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class PreferenceProfileLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularImageView ivImage;

  private PreferenceProfileLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularImageView ivImage) {
    this.rootView = rootView;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceProfileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceProfileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_profile_layout, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    // The root is added after inflation because inflating with attach set to true would return the
    // parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceProfileLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivImage;
      CircularImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new PreferenceProfileLayoutBinding((ConstraintLayout) rootView, ivImage);
    }
    // getResourceName yields the full name, in the form package:id/ivImage, for the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
