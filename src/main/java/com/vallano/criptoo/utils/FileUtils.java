package com.vallano.criptoo.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app keeps its files in its private files directory. Media sent and received lives in
 * "Criptoo/media/"; downloaded media is sorted into "Criptoo/pictures/", "movies/", "audios/" and
 * "documents/". Every folder path returned here ends with a separator, and the folder exists.
 */
public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    private static final String APP_FOLDER = "/Criptoo/";
    private static final String MEDIA_FOLDER = "media/";
    private static final String PICTURES_FOLDER = "pictures/";
    private static final String MOVIES_FOLDER = "movies/";
    private static final String AUDIOS_FOLDER = "audios/";
    private static final String DOCUMENTS_FOLDER = "documents/";

    /**
     * Creates the app's folders.
     */
    public static void initFileSystem(Context context) {
        getPrivateMediaStoragePath(context);
        getPrivatePicturesStoragePath(context);
        getPrivateMoviesStoragePath(context);
        getPrivateAudiosStoragePath(context);
        getPrivateDocumentsStoragePath(context);
    }

    /**
     * The app's private files directory, without a trailing separator. Callers append
     * "/Criptoo/media/", which is the folder getPrivateMediaStoragePath returns.
     */
    public static String getPrivateFileStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getPrivateMediaStoragePath(Context context) {
        return getFolder(context, MEDIA_FOLDER);
    }

    public static String getPrivatePicturesStoragePath(Context context) {
        return getFolder(context, PICTURES_FOLDER);
    }

    public static String getPrivateMoviesStoragePath(Context context) {
        return getFolder(context, MOVIES_FOLDER);
    }

    public static String getPrivateAudiosStoragePath(Context context) {
        return getFolder(context, AUDIOS_FOLDER);
    }

    public static String getPrivateDocumentsStoragePath(Context context) {
        return getFolder(context, DOCUMENTS_FOLDER);
    }

    /**
     * The last segment of a path or URI, for example "a.jpg" for "file:///data/media/a.jpg".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * A new path in the media folder for a voice recording.
     */
    public static String getAudioFileName(Context context) {
        return getPrivateMediaStoragePath(context) + "AUD_" + System.currentTimeMillis() + ".aac";
    }

    /**
     * A new path in the cache for a camera recording. The recording is copied into the media
     * folder with copyCapturedVideoToFolder before it is sent.
     */
    public static String getVideoFileName(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/VID_" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Copies the image at the uri's path into the media folder and returns the copy's path, or
     * null if the copy fails.
     */
    public static String copyImageToFolder(Context context, Uri uri) {
        return copyToMediaFolder(context, uri, "IMG_");
    }

    public static String copyCaptureToFolder(Context context, Uri uri) {
        return copyToMediaFolder(context, uri, "IMG_");
    }

    public static String copyCapturedVideoToFolder(Context context, Uri uri) {
        return copyToMediaFolder(context, uri, "VID_");
    }

    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * The MIME type the content provider reports, or for a file the type its extension maps to.
     * Null when unknown.
     */
    public static String getMimeType(Uri uri, Context context) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /**
     * The file path of a content uri as the media store records it, or the path of any other uri.
     * Null when the provider has no path for it.
     */
    public static String getUriPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return uri.getPath();
    }

    /**
     * The file path behind a uri: a file uri or bare path as it is, a media store or document
     * uri resolved through its provider. Null when no path can be found.
     */
    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                case "com.android.providers.downloads.documents":
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    try {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        return getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    Uri contentUri;
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        contentUri = MediaStore.Files.getContentUri("external");
                    }
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                default:
                    return getDataColumn(context, uri, null, null);
            }
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return uri.getPath();
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            Print.log(TAG, "--- No path for " + uri + ": " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The copy keeps the source's extension and gets a new time-based name, so a file is never
     * overwritten.
     */
    private static String copyToMediaFolder(Context context, Uri uri, String prefix) {
        File src = new File(uri.getPath());
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 ? name.substring(dot) : "";
        File dst = new File(getPrivateMediaStoragePath(context) + prefix + System.currentTimeMillis() + extension);
        try {
            copy(src, dst);
            return dst.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getFolder(Context context, String folder) {
        File dir = new File(getPrivateFileStoragePath(context) + APP_FOLDER + folder);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
