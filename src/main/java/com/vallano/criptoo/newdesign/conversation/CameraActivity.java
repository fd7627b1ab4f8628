/*
 * Runs a full-screen camera screen that takes a photo or records a video, shows it in a preview
 * dialog, and returns the saved file's path to the calling activity. Lifecycle callbacks drive
 * setup: each resume wires the camera listener and buttons, and each camera open re-applies the
 * layout for the current picture or video mode. Taps on the capture button, the camera listener's
 * callbacks and the preview dialog's listener pass the capture state between them through shared
 * fields and the ResultHolder statics. Leaving the screen other than through a configuration
 * change finishes the activity and may set a lock flag in shared preferences.
 */
package com.vallano.criptoo.newdesign.conversation;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.vallano.criptoo.R;
import com.vallano.criptoo.databinding.ActivityCameraPreviewBinding;
import com.vallano.criptoo.newdesign.camera.ResultHolder;
import com.vallano.criptoo.newdesign.notifications.NotificationHelper;
import com.vallano.criptoo.newdesign.notifications.NotificationServiceEvent;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.ImageUtils;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.wonderkiln.camerakit.Size;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraActivity extends AppCompatActivity {
    private static final String TAG = "CameraActivity";
    private CameraView mCameraView;
    private ActivityCameraPreviewBinding mBinding;
    private View mCoverView;
    private OrientationEventListener mOrientationEventListener;
    /**
     * True from the tap that starts a recording until the tap that stops it, or until onPause
     * cleans the recording up.
     */
    private boolean capturingVideo;
    /**
     * Set only by the stop tap; onVideoTaken opens the preview just when this is true, so a
     * recording cut short by onPause is thrown away.
     */
    private boolean stopCapturingVideo;
    private boolean hasVideoPermissionWithAudio;
    /**
     * Read from the "onlyphoto" intent extra in setupModeButtons; it hides the video tab and is
     * passed to the preview dialog.
     */
    private boolean onlyPhoto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every other method reaches its views through mBinding, so it must be set here before
        // onResume calls initUI.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_camera_preview);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the camera listener and the button handlers are attached again
        // each time the screen comes back.
        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so notification events reach onMessageEvent only
        // while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotificationServiceEvent event) {
        Print.log(TAG, "[ NOTIFICATION EVENT ] --- Event received on Camera Activity: " + event);
        // Events without a remote message are only logged; for the rest, the whole layout shakes
        // when the data's "type" entry equals the buzz type.
        if (event.getRemoteMessage() != null) {
            String type = event.getRemoteMessage().getData().get("type");
            if (type.equals(NotificationHelper.NOTIFICATION_BUZZ)) {
                mBinding.getRoot().startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // A configuration change, such as a rotation, keeps the activity alive; any other pause
        // runs the lock check and closes the screen.
        if (!isChangingConfigurations()) {
            needToEncrypt();
            finish();
        }
        // A recording still running when the screen pauses is stopped, its timer is cancelled and
        // its file is deleted.
        if (capturingVideo) {
            mCameraView.stopVideo();
            if (videoTimer != null) {
                videoTimer.cancel();
            }
            // Keeping this false makes the following onVideoTaken skip videoCaptured, so no
            // preview opens for the cancelled clip.
            stopCapturingVideo = false;
            capturingVideo = false;
            if (videoRecordingFile != null) {
                videoRecordingFile.delete();
            }
        }
    }


    /**
     * Called from onCameraOpened, so the preview's size and the controls follow whatever mode and
     * facing the camera has each time it opens.
     */
    private void configureCameraParams(CameraOptions cameraOptions) {
        mCameraView.setFrameProcessingExecutors(4);
        mCameraView.setFrameProcessingPoolSize(5);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int orientation = wm.getDefaultDisplay().getRotation();
        // Rotations of 0 or 180 degrees count as portrait; 90 and 270 count as landscape.
        boolean isPortrait = orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180;

        if (mCameraView.getMode() == Mode.PICTURE) {
            if (isPortrait) {
                ConstraintSet set = new ConstraintSet();
                set.clone(mBinding.activityMain);
                // Photo mode fits a 3:4 preview between the top guide and the controls in
                // portrait, or a 4:3 one between the same views' left edges in landscape.
                set.setDimensionRatio(mBinding.cameraNew.getId(), "3:4");
                set.connect(mBinding.cameraNew.getId(), ConstraintSet.TOP, mBinding.gTop.getId(), ConstraintSet.TOP);
                set.connect(mBinding.cameraNew.getId(), ConstraintSet.BOTTOM, mBinding.controls.getId(), ConstraintSet.TOP);
                set.applyTo(mBinding.activityMain);
            } else {
                ConstraintSet set = new ConstraintSet();
                set.clone(mBinding.activityMain);
                set.setDimensionRatio(mBinding.cameraNew.getId(), "4:3");
                set.connect(mBinding.cameraNew.getId(), ConstraintSet.LEFT, mBinding.gTop.getId(), ConstraintSet.LEFT);
                set.connect(mBinding.cameraNew.getId(), ConstraintSet.RIGHT, mBinding.controls.getId(), ConstraintSet.LEFT);
                set.applyTo(mBinding.activityMain);
            }

            mBinding.captureButton.setImageDrawable(getDrawable(R.drawable.capture_button_new));

            mBinding.tvPhoto.setTextColor(getResources().getColor(R.color.black));
            mBinding.tvPhoto.setBackgroundDrawable(getDrawable(R.drawable.bg_white_rounded));

            mBinding.tvVideo.setTextColor(getResources().getColor(R.color.white));
            mBinding.tvVideo.setBackgroundDrawable(null);

            // The flash button is shown only in photo mode, and only on devices that report a
            // camera flash.
            PackageManager pm = getPackageManager();
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                mBinding.flashButton.setVisibility(View.VISIBLE);
            } else {
                mBinding.flashButton.setVisibility(View.GONE);
            }

        } else if (mCameraView.getMode() == Mode.VIDEO) {
            // Video mode hides the flash button and swaps which tab, photo or video, is drawn
            // highlighted.
            mBinding.captureButton.setImageDrawable(getDrawable(R.drawable.capture_button_video_new));
            mBinding.flashButton.setVisibility(View.GONE);

            mBinding.tvVideo.setTextColor(getResources().getColor(R.color.black));
            mBinding.tvVideo.setBackgroundDrawable(getDrawable(R.drawable.bg_white_rounded));

            mBinding.tvPhoto.setTextColor(getResources().getColor(R.color.white));
            mBinding.tvPhoto.setBackgroundDrawable(null);
            if (isPortrait) {
                ConstraintSet set = new ConstraintSet();
                set.clone(mBinding.activityMain);
                // Constraining to id 0, ConstraintSet.PARENT_ID, stretches the 9:16 (or 16:9)
                // video preview across the whole parent instead of between the guide and the
                // controls.
                set.setDimensionRatio(mBinding.cameraNew.getId(), "9:16");
                set.connect(mBinding.cameraNew.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP);
                set.connect(mBinding.cameraNew.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
                set.applyTo(mBinding.activityMain);
            } else {
                ConstraintSet set = new ConstraintSet();
                set.clone(mBinding.activityMain);
                set.setDimensionRatio(mBinding.cameraNew.getId(), "16:9");
                set.connect(mBinding.cameraNew.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT);
                set.connect(mBinding.cameraNew.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT);
                set.applyTo(mBinding.activityMain);

            }
        }

        // When the device has only one camera side, the camera is forced to that side and the
        // switch button is hidden.
        if (!CameraUtils.hasCameraFacing(this, Facing.FRONT) &&
                CameraUtils.hasCameraFacing(this, Facing.BACK)) {
            mCameraView.setFacing(Facing.BACK);
            mBinding.facingButton.setVisibility(View.GONE);
        } else if (!CameraUtils.hasCameraFacing(this, Facing.BACK) &&
                CameraUtils.hasCameraFacing(this, Facing.FRONT)) {
            mCameraView.setFacing(Facing.FRONT);
            mBinding.facingButton.setVisibility(View.GONE);
        } else if (CameraUtils.hasCameraFacing(this, Facing.BACK) &&
                CameraUtils.hasCameraFacing(this, Facing.FRONT)) {
            // With both sides present, the button shows the icon of the side a tap would switch
            // to, e.g. the back icon while the front camera is active.
            mBinding.facingButton.setVisibility(View.VISIBLE);
            if (mCameraView.getFacing() == Facing.FRONT) {
                mBinding.facingButton.setImageResource(R.drawable.ic_facing_back);
            } else if (mCameraView.getFacing() == Facing.BACK) {
                mBinding.facingButton.setImageResource(R.drawable.ic_facing_front);
            }
        }


        // Set a preview frame rate.
        cameraOptions.getPreviewFrameRateMinValue();
        // The preview asks for the highest frame rate the camera reports, and setting exact to
        // false lets the library fall back to a close supported rate.
        float maxFps = cameraOptions.getPreviewFrameRateMaxValue();
        mCameraView.setPreviewFrameRate(maxFps);
        mCameraView.setPreviewFrameRateExact(false);

    }

    /**
     * Returns true only when RECORD_AUDIO is currently granted; the permission is checked here,
     * never requested.
     */
    private boolean hasRecordPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Hides the switch cover, then, only on devices with a camera, wires the camera listener and
     * every control; the close button and the hidden timer label are set up either way.
     */
    private void initUI() {
        mCoverView = mBinding.cover;
        mCoverView.setVisibility(View.GONE);
        hasVideoPermissionWithAudio = hasRecordPermission(this);
        if (CameraUtils.hasCameras(this)) {
            mCameraView = mBinding.cameraNew;
            if (mCameraView != null) {
                // Binding the view to this activity's lifecycle lets the library open and close
                // the camera as the activity resumes and pauses.
                mCameraView.setLifecycleOwner(this);
                mCameraView.addCameraListener(new CameraListener() {

                    @Override
                    public void onCameraOpened(@NonNull CameraOptions options) {
                        super.onCameraOpened(options);
                        configureCameraParams(options);
                    }

                    @Override
                    public void onCameraClosed() {
                        super.onCameraClosed();
                    }

                    @Override
                    public void onCameraError(@NonNull CameraException exception) {
                        super.onCameraError(exception);
                    }

                    @Override
                    public void onPictureTaken(@NonNull PictureResult result) {
                        super.onPictureTaken(result);
                        // The button stays disabled until the preview dialog's cancel re-enables
                        // it, which blocks a second capture while one is being saved or shown.
                        mBinding.captureButton.setEnabled(false);
                        result.toFile(ImageUtils.getNewImageFile(CameraActivity.this), new FileCallback() {
                            @Override
                            public void onFileReady(@Nullable File file) {
                                // The width and height come from the picture result, not from the
                                // file, and are stored in ResultHolder as the native capture size.
                                imageCaptured(file, result.getSize().getWidth(), result.getSize().getHeight());
                            }
                        });
                    }


                    @Override
                    public void onVideoTaken(@NonNull VideoResult result) {
                        super.onVideoTaken(result);
                        mBinding.captureButton.setEnabled(false);
                        // A clip reaches the preview only when the user stopped it with the
                        // capture button; a stop made in onPause sets the flag false first.
                        if (stopCapturingVideo) {
                            videoCaptured(result.getFile(), result.getSize().getWidth(), result.getSize().getHeight());
                        }
                        // After every video, the camera goes back to photo mode whether or not the
                        // clip was previewed.
                        mCameraView.setMode(Mode.PICTURE);
                    }

                    @Override
                    public void onOrientationChanged(int orientation) {
                        super.onOrientationChanged(orientation);
                    }

                    @Override
                    public void onAutoFocusStart(@NonNull PointF point) {
                        super.onAutoFocusStart(point);
                    }

                    @Override
                    public void onAutoFocusEnd(boolean successful, @NonNull PointF point) {
                        super.onAutoFocusEnd(successful, point);
                    }

                    @Override
                    public void onZoomChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {
                        super.onZoomChanged(newValue, bounds, fingers);
                    }

                    @Override
                    public void onExposureCorrectionChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {
                        super.onExposureCorrectionChanged(newValue, bounds, fingers);
                    }

                    @Override
                    public void onVideoRecordingStart() {
                        super.onVideoRecordingStart();
                        // The start tap disabled the button; it is enabled again only once
                        // recording has actually begun, now showing the stop icon.
                        mBinding.captureButton.setImageDrawable(ContextCompat.getDrawable(CameraActivity.this, R.drawable.capture_button_video_stop_new));
                        mBinding.captureButton.setEnabled(true);
                    }

                    @Override
                    public void onVideoRecordingEnd() {
                        super.onVideoRecordingEnd();
                        // Restores the record icon and enables the button when recording ends,
                        // whether the user or onPause stopped it.
                        mBinding.captureButton.setImageDrawable(ContextCompat.getDrawable(CameraActivity.this, R.drawable.capture_button_video_new));
                        mBinding.captureButton.setEnabled(true);
                    }
                });
            }
            // These run only when cameras exist, and after mCameraView is set, because each
            // handler calls into the camera view.
            setupCaptureButton();
            setupFacingButton();
            setupFlashButton();
            setupGestures();
            setupModeButtons();
        }

        // The recording time label stays invisible until a recording starts.
        mBinding.recTime.setVisibility(View.INVISIBLE);
        mBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Setting internal_transition before the pause that this finish leads to keeps
        // needToEncrypt from setting the lock when the user leaves through back or close.
        super.onBackPressed();
        new SharedPrefUtil(CameraActivity.this).saveBoolean("internal_transition", true);
        stopCapturingVideo = false;

    }

    /**
     * startTime uses uptime for the recording label; captureStartTime uses wall-clock time for the
     * photo tap-to-file delay, and each is compared only with a reading from its own clock.
     */
    private long startTime = 0, captureStartTime = 0;


    private void imageCaptured(File file, int width, int height) {
        ResultHolder.dispose();
        ResultHolder.setImageFile(file);
        ResultHolder.setNativeCaptureSize(new Size(width, height));
        // For example, a tap at 1000 ms and a ready file at 1450 ms store 450 ms as the time to
        // callback.
        ResultHolder.setTimeToCallback(System.currentTimeMillis() - captureStartTime);
        showPreviewDialog();
    }

    private void videoCaptured(File file, int width, int height) {
        // A null file opens no preview and leaves the recording label as it was.
        if (file != null) {
            mBinding.recTime.setVisibility(View.INVISIBLE);
            mBinding.recTime.setText("00:00");
            ResultHolder.dispose();
            ResultHolder.setVideo(file);
            ResultHolder.setNativeCaptureSize(new Size(width, height));
            showPreviewDialog();
        }
    }

    private PreviewDialogFragment fragment;

    /**
     * Each call builds a new dialog, passing the photo-only flag and the shared listener that
     * handles the user's choice.
     */
    private void showPreviewDialog() {
        fragment = new PreviewDialogFragment(onlyPhoto);
        fragment.setListener(listener);
        fragment.show(getSupportFragmentManager(), "TAG");
    }

    /**
     * Both callbacks read the capture that imageCaptured or videoCaptured last stored in
     * ResultHolder.
     */
    private PreviewDialogFragment.PreviewInterface listener = new PreviewDialogFragment.PreviewInterface() {
        @Override
        public void onCancelPressed() {
            mBinding.captureButton.setEnabled(true);
            File image = ResultHolder.getImageFile();
            File video = ResultHolder.getVideo();
            // A stored video is deleted first; the image is deleted only when there is no video.
            if (video != null) {
                video.delete();
            } else {
                if (image != null) {
                    image.delete();
                }
            }
        }

        @Override
        public void onSendPressed() {
            File image = ResultHolder.getImageFile();
            File video = ResultHolder.getVideo();
            String mediaType = "";

            Intent returnIntent = new Intent();
            // An image wins over a video: media_type becomes "1" for an image, "2" for a video,
            // and stays empty with no result set when neither exists.
            if (image != null) {
                returnIntent.putExtra("media_bitmap", image.getAbsolutePath());
                setResult(Activity.RESULT_OK, returnIntent);
                mediaType = "1";
            } else {
                if (video != null) {
                    returnIntent.putExtra("media_video", video.getAbsolutePath());
                    setResult(Activity.RESULT_OK, returnIntent);
                    mediaType = "2";
                }
            }
            // ResultHolder is cleared here; the returned intent already holds only the file's
            // path.
            ResultHolder.dispose();

            new SharedPrefUtil(CameraActivity.this).saveBoolean("internal_transition", true);
            returnIntent.putExtra("media_type", mediaType);
            // Finishing triggers onPause, where internal_transition, saved just above, keeps
            // needToEncrypt from locking.
            finish();
        }
    };


    /**
     * The button's tag holds the recording state, "notpressed" or "pressed", so one button both
     * starts and stops a video.
     */
    private void setupCaptureButton() {
        mBinding.captureButton.setTag("notpressed");
        mBinding.captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCameraView.getMode() == Mode.PICTURE) {
                    // Photo mode records the tap time, which imageCaptured turns into the delay
                    // until the file is ready.
                    captureStartTime = System.currentTimeMillis();
                    mCameraView.takePicture();
                } else if (mCameraView.getMode() == Mode.VIDEO) {
                    // The first tap in video mode records into a new file named by FileUtils and
                    // starts the one-second label timer.
                    if (mBinding.captureButton.getTag().equals("notpressed")) {
                        videoRecordingFile = new File(FileUtils.getVideoFileName(CameraActivity.this));
                        mCameraView.takeVideo(videoRecordingFile);
                        mBinding.captureButton.setTag("pressed");
                        // Disabled until onVideoRecordingStart, so a stop tap can't arrive before
                        // recording has begun.
                        mBinding.captureButton.setEnabled(false);
                        stopCapturingVideo = false;
                        capturingVideo = true;
                        mBinding.recTime.setVisibility(View.VISIBLE);
                        startTime = SystemClock.uptimeMillis();

                        VideoRecordingTimer task = new VideoRecordingTimer();
                        videoTimer = new Timer();
                        // The first tick comes after one second and then every second, so the
                        // label first shows 00:01.
                        videoTimer.schedule(task, 1000, 1000);
                        NotificationHelper.vibrateNotification(CameraActivity.this, 200);
                    } else {
                        if (mBinding.captureButton.getTag().equals("pressed")) {
                            // The second tap stops the recording and the timer and marks the stop
                            // as the user's, so onVideoTaken will open the preview.
                            mCameraView.stopVideo();
                            if (videoTimer != null) {
                                videoTimer.cancel();
                            }
                            if (!mBinding.recTime.getText().toString().equals("00:00")) {
                                mBinding.recTime.setText("00:00");
                            }
                            NotificationHelper.vibrateNotification(CameraActivity.this, 200);
                            mBinding.captureButton.setTag("notpressed");
                            stopCapturingVideo = true;
                            capturingVideo = false;
                        }
                    }
                }
            }
        });
    }

    private void setupFacingButton() {
        // A finger lift fades a cover over the preview, switches camera side while the cover is
        // fully opaque, then fades the cover out again.
        mBinding.facingButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                handleViewTouchFeedback(v, event);
                // Only ACTION_UP switches the camera; ACTION_DOWN and ACTION_UP both drive the
                // press-scale feedback.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mCoverView.setAlpha(0);
                    mCoverView.setVisibility(View.VISIBLE);
                    // The 300 ms fade in hides the frame jump while the camera changes side.
                    mCoverView.animate().alpha(1).setStartDelay(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (mCameraView.getFacing() == Facing.FRONT) {
                                mCameraView.setFacing(Facing.BACK);
                                changeViewImageResource(((ImageView) v), R.drawable.ic_facing_front);
                            } else {
                                if (mCameraView.getFacing() == Facing.BACK) {
                                    mCameraView.setFacing(Facing.FRONT);
                                    changeViewImageResource(((ImageView) v), R.drawable.ic_facing_back);
                                }
                            }
                            // Waits 200 ms before the 300 ms fade out, then hides the cover so it
                            // no longer sits over the preview.
                            mCoverView.animate().alpha(0).setStartDelay(200).setDuration(300).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mCoverView.setVisibility(View.GONE);
                                }
                            }).start();
                        }
                    }).start();
                }
                // Consuming every event keeps the gesture's later events, including ACTION_UP,
                // coming to this listener.
                return true;
            }
        });

    }


    /**
     * Devices without a camera flash get no handler and a hidden flash button.
     */
    private void setupFlashButton() {

        PackageManager pm = getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            mBinding.flashButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    handleViewTouchFeedback(v, event);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Each lift steps the flash through AUTO to ON, ON to OFF and OFF back to
                        // AUTO, updating the icon to match; any other flash value is left as it
                        // is.
                        switch (mCameraView.getFlash()) {
                            case AUTO:
                                mCameraView.setFlash(Flash.ON);
                                changeViewImageResource(((ImageView) v), R.drawable.ic_flash_on);
                                break;
                            case ON:
                                mCameraView.setFlash(Flash.OFF);
                                changeViewImageResource(((ImageView) v), R.drawable.ic_flash_off);
                                break;
                            case OFF:
                                mCameraView.setFlash(Flash.AUTO);
                                changeViewImageResource(((ImageView) v), R.drawable.ic_flash_auto);
                                break;
                            default:
                                break;
                        }
                    }
                    return true;
                }
            });
        } else {
            mBinding.flashButton.setVisibility(View.GONE);
        }
    }

    /**
     * The file of the recording in progress; onPause deletes it when a recording is cut short.
     */
    private File videoRecordingFile = null;


    /**
     * Also reads the photo-only flag from the launching intent; it stays false when the intent or
     * the extra is missing.
     */
    private void setupModeButtons() {
        onlyPhoto = false;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("onlyphoto")) {
                onlyPhoto = intent.getBooleanExtra("onlyphoto", false);
            }
        }
        mBinding.tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCameraView != null) {
                    mCameraView.setMode(Mode.PICTURE);
                }
            }
        });


        // In photo-only mode the video tab is hidden and has no click handler, so the camera can't
        // be switched to video.
        if (!onlyPhoto) {
            mBinding.tvVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCameraView != null) {
                        mCameraView.setMode(Mode.VIDEO);
                    }
                }
            });
        } else {
            mBinding.tvVideo.setVisibility(View.GONE);
        }
    }

    private Timer videoTimer;

    /**
     * Runs on the Timer's own thread and posts each formatted time to the UI thread, since views
     * may only be changed there.
     */
    class VideoRecordingTimer extends TimerTask {

        @Override
        public void run() {
            // Elapsed time since the start tap, measured with the same uptime clock as startTime.
            long finalMillis = SystemClock.uptimeMillis() - startTime;
            // Minutes and seconds are taken with whole hours removed, e.g. 75,000 ms gives 01:15
            // and 3,725,000 ms gives 02:05.
            String timeFormat = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(finalMillis) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(finalMillis)),
                    TimeUnit.MILLISECONDS.toSeconds(finalMillis) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(finalMillis)));
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    mBinding.recTime.setText(timeFormat);
                }
            });
        }
    }


    /**
     * Maps pinch to zoom and tap to autofocus on the camera preview.
     */
    private void setupGestures() {

        if (mCameraView != null) {
            mCameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM); // Pinch to zoom!
            mCameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS); // Tap to focus!
        }
    }


    /**
     * Runs on every pause that isn't a configuration change: with the "whentoencrypt" setting at
     * "2" or "3" (default "2") and no internal_transition flag, it saves locked as true.
     */
    private void needToEncrypt() {
        SharedPrefUtil util = new SharedPrefUtil(CameraActivity.this);
        String whentoencrypt = util.getString("whentoencrypt", "2");
        boolean internal_transition = util.getBoolean("internal_transition", false);
        // locks the whole app
        if (whentoencrypt.equals("2") || whentoencrypt.equals("3")) {
            if (!internal_transition) {
                util.saveBoolean("locked", true);
            }
        }
        // The flag is cleared on every call, so it excuses just one exit, the one that set it.
        util.saveBoolean("internal_transition", false);
    }

    /**
     * Scales the view down on ACTION_DOWN and back on ACTION_UP; other actions, such as a cancel,
     * leave the scale as it is.
     */
    private boolean handleViewTouchFeedback(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownAnimation(view);
                break;
            case MotionEvent.ACTION_UP:
                touchUpAnimation(view);
                break;
        }
        return true;
    }

    private void touchDownAnimation(View view) {
        view.animate()
                .scaleX(0.88f)
                .scaleY(0.88f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    private void touchUpAnimation(View view) {
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    /**
     * Spins the icon one full turn over 400 ms and swaps its drawable 120 ms in, while it is
     * turning.
     */
    private void changeViewImageResource(final ImageView imageView, final int newImage) {
        //reset  rotation of the view
        imageView.setRotation(0f);
        // Resetting the rotation to 0 first makes each 360-degree spin end at the upright
        // position.
        imageView.animate()
                .rotationBy(360f)
                .setDuration(400)
                .setInterpolator(new OvershootInterpolator())
                .start();
        //change the drawable partway through the rotation without blocking the thread
        imageView.postDelayed(() -> imageView.setImageResource(newImage), 120);
    }

}
