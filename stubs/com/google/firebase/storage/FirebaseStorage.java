// Stand-in for Firebase Storage (a file server not rebuilt here), written from the app's callers.
// Objects are files under one folder: the system property "firebase.storage.dir" if set, else
// "firebase-storage" inside the app's files dir. The bucket in a gs:// URL names no separate folder.
package com.google.firebase.storage;

import android.app.Application;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String dir = System.getProperty("firebase.storage.dir");
            instance = new FirebaseStorage(dir != null ? new File(dir) : new File(application().getFilesDir(), "firebase-storage"));
        }
        return instance;
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to keep storage in", e);
        }
    }

    /** gs://bucket/some/path: the path part becomes the reference's path under the storage folder. */
    public StorageReference getReferenceFromUrl(String url) {
        String rest = url.replaceFirst("^gs://[^/]*", "");
        return new StorageReference(root, "").child(rest);
    }

    // the files are local: nothing is retried

    public void setMaxUploadRetryTimeMillis(long millis) {
    }

    public void setMaxDownloadRetryTimeMillis(long millis) {
    }

    public void setMaxOperationRetryTimeMillis(long millis) {
    }
}
