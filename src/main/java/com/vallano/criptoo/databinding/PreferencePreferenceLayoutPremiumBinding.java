/*
 * Holds direct references to the root ConstraintLayout, two image views and the title text view of
 * the premium preference row layout. Both inflate overloads end in bind, which finds each child
 * once and throws if any is absent, so every public field is non-null after construction.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallano.criptoo.R;

public final class PreferencePreferenceLayoutPremiumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView ivCown;

  @NonNull
  public final AppCompatTextView title;

  private PreferencePreferenceLayoutPremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView ivCown,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivCown = ivCown;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencePreferenceLayoutPremiumBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencePreferenceLayoutPremiumBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the call returns the layout's own root, not the parent;
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.preference_preference_layout_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencePreferenceLayoutPremiumBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out on the first null leaves it naming that view:
    // if icon is found but ivCown is not, the message names ivCown.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivCown;
      AppCompatImageView ivCown = rootView.findViewById(id);
      if (ivCown == null) {
        break missingId;
      }

      // title is looked up under the framework id android.R.id.title, not an app id.
      id = android.R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new PreferencePreferenceLayoutPremiumBinding((ConstraintLayout) rootView, icon, ivCown,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
