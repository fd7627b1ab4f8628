package com.vallano.criptoo.newdesign.conversation;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

/** The phone's gallery as the picker answers: a content uri per item, its MIME type and its file. */
public class GalleryProvider extends ContentProvider {
    static final String AUTHORITY = "media.test";
    static final Map<String, String[]> ITEMS = new HashMap<>();

    /** Adds an item and returns the content uri the picker gives back. */
    static Uri add(String id, String mimeType, String path) {
        ITEMS.put(id, new String[]{mimeType, path});
        return Uri.parse("content://" + AUTHORITY + "/" + id);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        cursor.addRow(new Object[]{ITEMS.get(uri.getLastPathSegment())[1]});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return ITEMS.get(uri.getLastPathSegment())[0];
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
