package com.vallano.criptoo.data.share;

import android.net.Uri;

/**
 * One media item shared into the app: its uri, its MIME type and whether it is the one shown.
 */
public class MediaShare {

    private Uri uri;
    private String type;
    private boolean selected;

    public MediaShare(Uri uri, String type) {
        this.uri = uri;
        this.type = type;
    }

    public Uri getUri() {
        return uri;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
