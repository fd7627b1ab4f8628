package com.vallano.criptoo.libraries.camera;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Holds the capture PreviewActivity shows: a photo as a bitmap or a video file, and the time in
 * milliseconds the camera took to deliver it.
 */
public class ResultHolder {

    private static Bitmap image;
    private static File video;
    private static long timeToCallback;

    public static Bitmap getImage() {
        return image;
    }

    public static File getVideo() {
        return video;
    }

    public static long getTimeToCallback() {
        return timeToCallback;
    }
}
