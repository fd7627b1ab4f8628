/*
 * Binds preference_line_layout_day, whose only bound view is its LinearLayout root. inflate
 * inflates the layout without attaching, optionally adds it to parent, and passes it to bind.
 * Since no child views are referenced, bind checks the root for null and casts it.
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

public final class PreferenceLineLayoutDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PreferenceLineLayoutDayBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceLineLayoutDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceLineLayoutDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root; when
    // attaching, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.preference_line_layout_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceLineLayoutDayBinding bind(@NonNull View rootView) {
    // A null root raises a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires a LinearLayout root; any other view type throws a ClassCastException.
    return new PreferenceLineLayoutDayBinding((LinearLayout) rootView);
  }
}
