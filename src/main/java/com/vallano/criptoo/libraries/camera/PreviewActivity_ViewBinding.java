/*
 * Wires PreviewActivity's image view, video player, three info labels and done and cancel buttons
 * to views found by id, and releases them on unbind. Construction fills all seven fields; unbind
 * clears them once.
 */
package com.vallano.criptoo.libraries.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallano.criptoo.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must be set before this
   * constructor runs.
   */
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has another type; the
    // quoted text names the field in that message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView'", PlayerView.class);
    target.actualResolution = Utils.findRequiredViewAsType(source, R.id.actualResolution, "field 'actualResolution'", TextView.class);
    target.approxUncompressedSize = Utils.findRequiredViewAsType(source, R.id.approxUncompressedSize, "field 'approxUncompressedSize'", TextView.class);
    target.captureLatency = Utils.findRequiredViewAsType(source, R.id.captureLatency, "field 'captureLatency'", TextView.class);
    target.buttonDone = Utils.findRequiredViewAsType(source, R.id.button_done, "field 'buttonDone'", ImageView.class);
    target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'buttonCancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call hits the check above and throws.
    this.target = null;

    target.imageView = null;
    target.videoView = null;
    target.actualResolution = null;
    target.approxUncompressedSize = null;
    target.captureLatency = null;
    target.buttonDone = null;
    target.buttonCancel = null;
  }
}
