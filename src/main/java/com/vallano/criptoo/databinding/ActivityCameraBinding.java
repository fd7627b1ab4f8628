/*
 * Binds the activity_camera layout, whose root is a LinearLayout, by finding seven child views and
 * exposing them as final fields. inflate() builds the view tree from the layout resource and then
 * calls bind(). bind() looks each view up by id in a fixed order and throws a NullPointerException
 * naming the first id it cannot find. Once built, the object only holds these view references and
 * never changes them.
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
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actualResolution;

  @NonNull
  public final TextView approxUncompressedSize;

  @NonNull
  public final ImageView buttonCancel;

  @NonNull
  public final ImageView buttonDone;

  @NonNull
  public final TextView captureLatency;

  @NonNull
  public final ImageView image;

  @NonNull
  public final PlayerView video;

  private ActivityCameraBinding(@NonNull LinearLayout rootView, @NonNull TextView actualResolution,
      @NonNull TextView approxUncompressedSize, @NonNull ImageView buttonCancel,
      @NonNull ImageView buttonDone, @NonNull TextView captureLatency, @NonNull ImageView image,
      @NonNull PlayerView video) {
    this.rootView = rootView;
    this.actualResolution = actualResolution;
    this.approxUncompressedSize = approxUncompressedSize;
    this.buttonCancel = buttonCancel;
    this.buttonDone = buttonDone;
    this.captureLatency = captureLatency;
    this.image = image;
    this.video = video;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the view; that happens by hand below, so bind() always
    // receives the layout's own root and not the parent. Passing parent still lets the inflater
    // create layout params suited to that parent.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    // A true attachToParent reaches parent.addView, so any caller that attaches must pass a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names exactly the view that was not
    // found.
    int id;
    // This is a labeled block: a failed lookup breaks out to the error path below, and reaching
    // the end of the block means all seven views were found.
    missingId: {
      id = R.id.actualResolution;
      TextView actualResolution = rootView.findViewById(R.id.actualResolution);
      if (actualResolution == null) {
        break missingId;
      }

      id = R.id.approxUncompressedSize;
      TextView approxUncompressedSize = rootView.findViewById(R.id.approxUncompressedSize);
      if (approxUncompressedSize == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      ImageView buttonCancel = rootView.findViewById(R.id.button_cancel);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_done;
      ImageView buttonDone = rootView.findViewById(R.id.button_done);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.captureLatency;
      TextView captureLatency = rootView.findViewById(R.id.captureLatency);
      if (captureLatency == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.video;
      PlayerView video = rootView.findViewById(R.id.video);
      if (video == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails here with a
      // ClassCastException rather than the missing-view error.
      return new ActivityCameraBinding((LinearLayout) rootView, actualResolution,
          approxUncompressedSize, buttonCancel, buttonDone, captureLatency, image, video);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if the image
    // view is absent, the message carries the resource name of R.id.image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
