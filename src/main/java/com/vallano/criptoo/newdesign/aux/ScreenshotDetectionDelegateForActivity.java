package com.vallano.criptoo.newdesign.aux;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.vallano.criptoo.utils.Print;

import java.lang.ref.WeakReference;

/**
 * Watches the media store for new images while detection is started, and tells the listener when
 * one is a screenshot. Without the storage permission the path cannot be read, so every new image
 * is reported as a screenshot with denied permission. One screenshot can cause several media store
 * changes; callers that act once per screenshot must ignore the repeats.
 */
public class ScreenshotDetectionDelegateForActivity {

    private static final String TAG = "ScreenshotDetection";

    private final WeakReference<Activity> activityReference;
    private final ScreenshotDetectionListener listener;
    private ContentObserver contentObserver;

    public interface ScreenshotDetectionListener {
        void onScreenCaptured(String path);

        void onScreenCapturedWithDeniedPermission();
    }

    public ScreenshotDetectionDelegateForActivity(Activity activity, ScreenshotDetectionListener listener) {
        this.activityReference = new WeakReference<>(activity);
        this.listener = listener;
    }

    /**
     * Changes are delivered on the main thread, so the listener may touch the UI.
     */
    public void startScreenshotDetection() {
        Activity activity = activityReference.get();
        if (activity == null || contentObserver != null) {
            return;
        }

        contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                onMediaChanged(uri);
            }
        };
        activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
    }

    public void stopScreenshotDetection() {
        Activity activity = activityReference.get();
        if (activity != null && contentObserver != null) {
            activity.getContentResolver().unregisterContentObserver(contentObserver);
        }
        contentObserver = null;
    }

    private void onMediaChanged(Uri uri) {
        Activity activity = activityReference.get();
        if (activity == null || listener == null) {
            return;
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String path = getImagePath(activity, uri);
            if (path != null && path.toLowerCase().contains("screenshot")) {
                listener.onScreenCaptured(path);
            }
        } else {
            listener.onScreenCapturedWithDeniedPermission();
        }
    }

    /**
     * File path of the changed image, or its display name when the store gives no path. Null when
     * the uri names no single image.
     */
    private String getImagePath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }

        String path = null;
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (path == null) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                }
            }
        } catch (Exception e) {
            Print.logException(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
