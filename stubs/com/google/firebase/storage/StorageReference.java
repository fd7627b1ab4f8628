// Stand-in for Firebase Storage (a file server not rebuilt here), written from the app's callers.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class StorageReference {
    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder sb = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "/").append(part);
            }
        }
        return new StorageReference(root, sb.toString());
    }

    private File file() {
        return new File(root, path);
    }

    /**
     * Unlike Firebase Storage, which uploads in the background, this writes the file before
     * returning, so the task is already finished. Failures arrive as a plain IOException rather
     * than a StorageException.
     */
    public UploadTask putBytes(byte[] bytes) {
        UploadTask task = new UploadTask();
        File file = file();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            task.source.setResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            task.source.setException(e);
        }
        return task;
    }

    /** Fails when there is no object here or it is larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        File file = file();
        if (!file.isFile()) {
            source.setException(new FileNotFoundException("Object does not exist at location: " + path));
        } else if (file.length() > maxDownloadSizeBytes) {
            source.setException(new IOException("the maximum allowed buffer size was exceeded: " + path));
        } else {
            try {
                source.setResult(Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                source.setException(e);
            }
        }
        return source.getTask();
    }

    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        File file = file();
        if (file.isFile() && file.delete()) {
            source.setResult(null);
        } else {
            source.setException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        return source.getTask();
    }

    @Override
    public String toString() {
        // Leaves out the bucket that the real reference's string includes.
        return "gs://" + path;
    }
}
