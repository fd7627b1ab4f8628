package com.vallano.criptoo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    // The longer side of a scaled photo, the same bound the upload resize uses.
    private static final int MAX_PHOTO_SIDE = 1080;

    /**
     * A new, not yet existing, file in the media folder for a camera picture.
     */
    public static File getNewImageFile(Context context) {
        return new File(FileUtils.getPrivateMediaStoragePath(context) + "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Scales the photo so that its longer side is at most 1080 pixels, keeping the ratio. A photo
     * already within the bound comes back as it is.
     */
    public static Bitmap saveScaledPhotoToFile(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= MAX_PHOTO_SIDE) {
            return bitmap;
        }
        float factor = (float) MAX_PHOTO_SIDE / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * factor), Math.round(height * factor), true);
    }

    /**
     * Writes the bitmap as a JPEG to a temporary file in the cache and returns its file uri, or
     * null if it cannot be written. The caller deletes the file once it is done with it.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * The file path of a file uri, or of a content uri as the media store records it.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        return FileUtils.getUriPath(context, uri);
    }
}
