/*
 * Adds capture, flash and facing controls that drive the first CameraView among this view's
 * siblings, which is looked up again on every touch. Each touch handler acts only when the finger
 * lifts and consumes every event. Starting a video stores the start time in recordingStart and
 * posts recTimeUpdater, which redraws the elapsed time each second. Stopping the video or
 * detaching from the window removes that callback.
 */
package com.vallano.criptoo.libraries.camera;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallano.criptoo.R;
import com.vallano.criptoo.utils.FileUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;

import java.io.File;
import java.util.Locale;

/**
 * Capture, flash and facing buttons for the CameraView placed beside this view in the same
 * parent, with a recording time label. The buttons act when the finger is lifted.
 */
public class CameraControls extends LinearLayout {

    ImageView facingButton;
    ImageView flashButton;
    TextView recTime;

    /**
     * Uptime in milliseconds when the current recording began. Only recTimeUpdater reads it.
     */
    private long recordingStart;

    private final Runnable recTimeUpdater = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since the start, truncated: 3725000 ms gives 3725 s, which shows as
            // "02:05" because minutes wrap at 60 and hours are dropped.
            long seconds = (SystemClock.uptimeMillis() - recordingStart) / 1000;
            recTime.setText(String.format(Locale.US, "%02d:%02d", (seconds / 60) % 60, seconds % 60));
            // Reposts itself, so it runs every second until removeCallbacks stops it.
            postDelayed(this, 1000);
        }
    };

    public CameraControls(Context context) {
        this(context, null);
    }

    public CameraControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_controls, this);
        // Must follow the inflate call, since the views it binds exist only once the layout is
        // inside this view.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this the updater would keep reposting itself after the view leaves the window.
        removeCallbacks(recTimeUpdater);
    }

    boolean onTouchFacing(View view, MotionEvent motionEvent) {
        CameraView cameraView = findCameraView();
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && cameraView != null) {
            // The icon shows the side the next tap switches to.
            Facing facing = cameraView.toggleFacing();
            facingButton.setImageResource(facing == Facing.FRONT ? R.drawable.ic_facing_back : R.drawable.ic_facing_front);
        }
        // Returning true even for other actions or a missing camera keeps this view receiving the
        // gesture, so its ACTION_UP arrives.
        return true;
    }

    boolean onTouchFlash(View view, MotionEvent motionEvent) {
        CameraView cameraView = findCameraView();
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && cameraView != null) {
            // Cycles AUTO, ON, OFF and back to AUTO.
            switch (cameraView.getFlash()) {
                case AUTO:
                    cameraView.setFlash(Flash.ON);
                    flashButton.setImageResource(R.drawable.ic_flash_on);
                    break;
                case ON:
                    cameraView.setFlash(Flash.OFF);
                    flashButton.setImageResource(R.drawable.ic_flash_off);
                    break;
                // OFF and any other flash value return to AUTO.
                default:
                    cameraView.setFlash(Flash.AUTO);
                    flashButton.setImageResource(R.drawable.ic_flash_auto);
                    break;
            }
        }
        return true;
    }

    boolean onTouchCapture(View view, MotionEvent motionEvent) {
        CameraView cameraView = findCameraView();
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && cameraView != null) {
            // In any mode other than PICTURE, a tap toggles video recording.
            if (cameraView.getMode() == Mode.PICTURE) {
                cameraView.takePicture();
            } else if (cameraView.isTakingVideo()) {
                // A second tap in video mode stops the recording.
                cameraView.stopVideo();
                removeCallbacks(recTimeUpdater);
                recTime.setVisibility(View.INVISIBLE);
            } else {
                cameraView.takeVideo(new File(FileUtils.getVideoFileName(getContext())));
                recordingStart = SystemClock.uptimeMillis();
                recTime.setText("00:00");
                recTime.setVisibility(View.VISIBLE);
                // The first update is one second out, so the label stays "00:00" until then.
                postDelayed(recTimeUpdater, 1000);
            }
        }
        return true;
    }

    /**
     * The first CameraView among this view's siblings, or null when there is none.
     */
    private CameraView findCameraView() {
        // A view with no parent, or whose parent is not a ViewGroup, has no siblings, so the
        // result is null.
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof CameraView) {
                    return (CameraView) parent.getChildAt(i);
                }
            }
        }
        return null;
    }
}
