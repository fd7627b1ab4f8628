package com.otaliastudios.cameraview;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;

import java.io.File;

/**
 * Plays the camera device this host lacks: hands a CameraView the picture or the video its engine
 * would deliver after takePicture() or takeVideo(), through the callbacks the engine calls.
 */
public final class CameraDevice {

    private CameraDevice() {
    }

    public static void pictureTaken(CameraView view, byte[] jpeg, int width, int height) {
        PictureResult.Stub stub = new PictureResult.Stub();
        stub.data = jpeg;
        stub.size = new Size(width, height);
        stub.format = PictureFormat.JPEG;
        stub.facing = Facing.BACK;
        view.mCameraCallbacks.dispatchOnPictureTaken(stub);
    }

    public static void recordingStarted(CameraView view) {
        view.mCameraCallbacks.dispatchOnVideoRecordingStart();
    }

    /** The recording stopped: the engine has written the file takeVideo() was given. */
    public static void videoTaken(CameraView view, File file, int width, int height) {
        view.mCameraCallbacks.dispatchOnVideoRecordingEnd();
        VideoResult.Stub stub = new VideoResult.Stub();
        stub.file = file;
        stub.size = new Size(width, height);
        stub.facing = Facing.BACK;
        view.mCameraCallbacks.dispatchOnVideoTaken(stub);
    }
}
