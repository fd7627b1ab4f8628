/*
 * Holds typed references to the camera_controls layout: a LinearLayout with capture, facing and
 * flash image buttons and a recording-time text. Each inflate overload ends in bind, which looks
 * up the four views by id in order. It constructs the object only when all four are present and
 * otherwise throws with the first missing id.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallano.criptoo.R;

public final class CameraControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView captureButton;

  @NonNull
  public final ImageView facingButton;

  @NonNull
  public final ImageView flashButton;

  @NonNull
  public final TextView recTime;

  private CameraControlsBinding(@NonNull LinearLayout rootView, @NonNull ImageView captureButton,
      @NonNull ImageView facingButton, @NonNull ImageView flashButton, @NonNull TextView recTime) {
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.facingButton = facingButton;
    this.flashButton = flashButton;
    this.recTime = recTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated LinearLayout rather than the parent. The
    // next lines attach it when asked, and with a null parent and attachToParent true that step
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.camera_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraControlsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, if captureButton and facingButton exist but flashButton does not, id ends as
    // R.id.flashButton and rec_time is never searched.
    missingId: {
      id = R.id.captureButton;
      ImageView captureButton = rootView.findViewById(id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.facingButton;
      ImageView facingButton = rootView.findViewById(id);
      if (facingButton == null) {
        break missingId;
      }

      id = R.id.flashButton;
      ImageView flashButton = rootView.findViewById(id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.rec_time;
      TextView recTime = rootView.findViewById(id);
      if (recTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new CameraControlsBinding((LinearLayout) rootView, captureButton, facingButton,
          flashButton, recTime);
    }
    // Yields a package:id/name string, e.g. com.vallano.criptoo:id/rec_time when the timer
    // text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned: any absent view ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
