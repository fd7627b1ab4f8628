package com.vallano.criptoo.data.file;

import android.content.Context;
import android.net.Uri;

import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.Print;

import java.io.File;
import java.io.IOException;

/**
 * The app's storage folders, all inside its private file storage. Not a content provider: it only
 * builds paths.
 */
public class FileProvider {

    private static final String TAG = "FileProvider";

    /**
     * Profile images are kept where the own profile image is saved.
     */
    private static final String PROFILE_FOLDER = "/Criptoo/media";
    private static final String FILES_FOLDER = "/Criptoo/files/";

    /**
     * The folder for downloaded profile images, with no trailing separator: callers add "/" and
     * the file name. The folder is created if missing.
     */
    public static String getProfileStoragePath(Context context) {
        String path = FileUtils.getPrivateFileStoragePath(context) + PROFILE_FOLDER;
        new File(path).mkdirs();
        return path;
    }

    /**
     * The folder chat media is read from, ending with a separator: callers add the file name.
     */
    public static String getMediaStoragePath(Context context) {
        return FileUtils.getPrivateMediaStoragePath(context);
    }

    /**
     * The folder for other downloaded files, such as the legal text, ending with a separator. The
     * folder is created if missing.
     */
    public static String getFilesStoragePath(Context context) {
        String path = FileUtils.getPrivateFileStoragePath(context) + FILES_FOLDER;
        new File(path).mkdirs();
        return path;
    }

    /**
     * Makes sure the media the uri names stands in the media folder under its own file name, and
     * returns that path. A bare file name is taken from the media folder itself, so nothing is
     * copied for it. Returns null when the copy fails.
     */
    public static String copyMediaToStorage(Context context, Uri uri) {
        String mediaStoragePath = getMediaStoragePath(context);
        File source = new File(uri.getPath());
        if (!source.isAbsolute()) {
            source = new File(mediaStoragePath + uri.getPath());
        }
        File destination = new File(mediaStoragePath + source.getName());
        try {
            if (!source.getCanonicalPath().equals(destination.getCanonicalPath())) {
                FileUtils.copy(source, destination);
            }
            return destination.getPath();
        } catch (IOException e) {
            Print.logException(TAG, e);
            return null;
        }
    }
}
