package com.vallano.criptoo.newdesign.camera;

import com.wonderkiln.camerakit.Size;

import java.io.File;

/**
 * Holds the last capture of CameraActivity while its preview is shown: the photo file or the video
 * file, the size the camera delivered and the time the capture took. dispose() clears all of it.
 */
public class ResultHolder {

    private static File imageFile;
    private static File video;
    private static Size nativeCaptureSize;
    private static long timeToCallback;

    public static void setImageFile(File imageFile) {
        ResultHolder.imageFile = imageFile;
    }

    public static File getImageFile() {
        return imageFile;
    }

    public static void setVideo(File video) {
        ResultHolder.video = video;
    }

    public static File getVideo() {
        return video;
    }

    public static void setNativeCaptureSize(Size nativeCaptureSize) {
        ResultHolder.nativeCaptureSize = nativeCaptureSize;
    }

    public static void setTimeToCallback(long timeToCallback) {
        ResultHolder.timeToCallback = timeToCallback;
    }

    public static void dispose() {
        imageFile = null;
        video = null;
        nativeCaptureSize = null;
        timeToCallback = 0;
    }
}
