/*
 * Binds the preference_preference_layout row, a ConstraintLayout holding an icon, a title and a
 * summary. The inflate overloads inflate the layout and pass the root to bind. bind looks up the
 * three children in turn and returns an immutable binding only if all of them exist. The icon uses
 * an app ID, while the summary and title use the platform IDs android.R.id.summary and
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

public final class PreferencePreferenceLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView summary;

  @NonNull
  public final AppCompatTextView title;

  private PreferencePreferenceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView summary,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencePreferenceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencePreferenceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; with attachToParent true it is added to parent
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.preference_preference_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencePreferenceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order icon, summary, title, and the first missing view ends the search, so
    // a row lacking both summary and title reports summary.
    missingId: {
      AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(R.id.icon);
      if (icon == null) {
        id = R.id.icon;
        break missingId;
      }
      // A framework ID: the exception would name it android:id/summary, not an app resource.
      AppCompatTextView summary = (AppCompatTextView) rootView.findViewById(android.R.id.summary);
      if (summary == null) {
        id = android.R.id.summary;
        break missingId;
      }
      AppCompatTextView title = (AppCompatTextView) rootView.findViewById(android.R.id.title);
      if (title == null) {
        id = android.R.id.title;
        break missingId;
      }
      // Reached only when all three views were found; the root must be a ConstraintLayout, or the
      // cast throws a ClassCastException.
      return new PreferencePreferenceLayoutBinding((ConstraintLayout) rootView, icon, summary,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
