package com.vallano.criptoo.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/** A provider of another app that only answers queries: nothing is written through it. */
abstract class ReadOnlyProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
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
