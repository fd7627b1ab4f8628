package com.vallano.criptoo.testing;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** A gallery app's provider as a picker or a share hands its items over: a content uri per item, its MIME type and its file. */
public class Gallery extends ReadOnlyProvider {

    public static final String AUTHORITY = "com.example.gallery";

    private static final Map<String, String[]> ITEMS = new HashMap<>();

    /** Puts an item in the gallery and returns the content uri the gallery app gives back for it. */
    public static Uri add(String id, String mimeType, String path) {
        ITEMS.put(id, new String[] {mimeType, path});
        Robolectric.setupContentProvider(Gallery.class, AUTHORITY);
        return Uri.parse("content://" + AUTHORITY + "/images/" + id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
        cursor.addRow(new Object[] {ITEMS.get(uri.getLastPathSegment())[1]});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return ITEMS.get(uri.getLastPathSegment())[0];
    }
}
