/*
 * Wires a CameraControls view to its child views. The constructor looks up the facing, flash and
 * capture views and the rec_time text in a source view. It stores all but the capture view in the
 * target's fields and routes touches on those three views to the target's onTouch methods. unbind
 * undoes this once by clearing the fields and listeners, and a second call throws.
 */
package com.vallano.criptoo.libraries.camera;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallano.criptoo.R;

public class CameraControls_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as the marker that the bindings are already cleared.
     */
    private CameraControls target;

    private View view7f0a0141;

    private View view7f0a014f;

    /**
     * The capture view has no field on the target, so this is the only reference unbind can use to
     * detach its listener.
     */
    private View view7f0a009c;

    public CameraControls_ViewBinding(CameraControls target) {
        // Searches the target's own children, so CameraControls must itself be the View that holds
        // these ids.
        this(target, target);
    }

    public CameraControls_ViewBinding(final CameraControls target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the message names the field and
        // method that needed it.
        view = Utils.findRequiredView(source, R.id.facingButton, "field 'facingButton' and method 'onTouchFacing'");
        target.facingButton = Utils.castView(view, R.id.facingButton, "field 'facingButton'", ImageView.class);
        view7f0a0141 = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // Passes the target's return value through, so the target decides whether the
                // touch is consumed.
                return target.onTouchFacing(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.flashButton, "field 'flashButton' and method 'onTouchFlash'");
        target.flashButton = Utils.castView(view, R.id.flashButton, "field 'flashButton'", ImageView.class);
        view7f0a014f = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouchFlash(p0, p1);
            }
        });
        target.recTime = Utils.findRequiredViewAsType(source, R.id.rec_time, "field 'recTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.captureButton, "method 'onTouchCapture'");
        view7f0a009c = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouchCapture(p0, p1);
            }
        });
    }

    @Override
    public void unbind() {
        CameraControls target = this.target;
        // Makes unbind one-shot: a repeat call fails here instead of reaching the nulled view
        // fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.facingButton = null;
        target.flashButton = null;
        target.recTime = null;

        view7f0a0141.setOnTouchListener(null);
        view7f0a0141 = null;
        view7f0a014f.setOnTouchListener(null);
        view7f0a014f = null;
        view7f0a009c.setOnTouchListener(null);
        view7f0a009c = null;
    }
}
