/*
 * Binds the preference_deleteaccount_layout row, a ConstraintLayout holding an icon and a title.
 * inflate inflates the layout and passes the root to bind, which finds both children and builds
 * the binding. The icon uses an app resource ID, while the title uses the platform's
 * android.R.id.title.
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

public final class PreferenceDeleteaccountLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  private PreferenceDeleteaccountLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceDeleteaccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceDeleteaccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root comes back; attaching is a separate addView
    // on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.preference_deleteaccount_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceDeleteaccountLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Icon is checked first; if both views are missing, only the icon is reported.
      AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(R.id.icon);
      if (icon == null) {
        id = R.id.icon;
        break missingId;
      }
      // A framework ID, so the layout must give the title view the android:id/title ID for this
      // lookup to succeed.
      AppCompatTextView title = (AppCompatTextView) rootView.findViewById(android.R.id.title);
      if (title == null) {
        id = android.R.id.title;
        break missingId;
      }
      return new PreferenceDeleteaccountLayoutBinding((ConstraintLayout) rootView, icon, title);
    }
    // For the title, the reported name is android:id/title, because the ID belongs to the platform
    // package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
