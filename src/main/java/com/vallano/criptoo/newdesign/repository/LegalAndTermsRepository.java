/*
 * Supplies the legal terms HTML file as LiveData. A copy already in files storage is emitted at
 * once. Otherwise the file is downloaded from Firebase Storage, written to that location, and
 * posted once the download finishes. Every download or write failure posts null, so observers must
 * handle a null file.
 */
package com.vallano.criptoo.newdesign.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallano.criptoo.data.file.FileProvider;
import com.vallano.criptoo.utils.Print;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LegalAndTermsRepository {

    private static final String TAG = "LegalAndTermsRepository";

    public LiveData<File> getLegalAndTermsFile(Context context) {
        Print.log(TAG, "[ LEGAL FILE ] --- Let's get the legand and terms file, either from server or local");
        MutableLiveData<File> observable = new MutableLiveData<>();
        String filePath = FileProvider.getFilesStoragePath(context) + "criptoolegal.html";
        File file = new File(filePath);
        if(file.exists()) {
            Print.log(TAG, "[ LEGAL FILE ] --- File exists in local, so use it");
            // setValue delivers synchronously, so this path must run on the main thread; observers
            // attached later still receive the stored value.
            observable.setValue(file);
        } else {
            Print.log(TAG, "[ LEGAL FILE ] --- File does not exist in local, so go fetch it from Firebase: " + filePath);
            getHtmlFileFromFirebase(context, "criptoolegal.html", observable);
        }
        return observable;
    }

    private void getHtmlFileFromFirebase(Context context, String file, MutableLiveData<File> observable) {
        // download limited to 500 MB
        FirebaseStorage.getInstance().getReferenceFromUrl("gs://your-project-id.appspot.com").child(file).getBytes(524288000L).
                addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        // Rebuilt from the same name the caller checked, so the next
                        // getLegalAndTermsFile finds this copy and skips the download.
                        String filePath =  FileProvider.getFilesStoragePath(context) + file;
                        try {
                            File localFile = new File(filePath);
                            // createNewFile returns false when the file already exists, for
                            // example if another request wrote it first; that case posts null
                            // instead of the existing file.
                            if(localFile.createNewFile()) {
                                try {
                                    FileOutputStream fos = new FileOutputStream(localFile.getPath());
                                    try {
                                        fos.write(bytes);
                                    } finally {
                                        fos.close();
                                    }
                                } catch (IOException e) {
                                    // Removes the partial file so a later exists() check does not
                                    // serve a truncated copy; the rethrow reaches the outer catch,
                                    // which posts null.
                                    localFile.delete();
                                    throw e;
                                }

                                Print.log(TAG, "[ LEGAL FILE ] --- Success creating new file on path: " + localFile.getAbsolutePath());
                                // postValue can be called from any thread and delivers on the main
                                // thread.
                                observable.postValue(localFile);
                            } else {
                                Print.log(TAG, "[ LEGAL FILE ] --- Could not create new file");
                                observable.postValue(null);
                            }
                        } catch (IOException e) {
                            Print.log(TAG, "[ LEGAL FILE ] --- IO Exception when creating the file: " + e.getLocalizedMessage());
                            observable.postValue(null);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        Print.log(TAG, "[ LEGAL FILE ] --- Error getting bytes, exception: " + exception.getLocalizedMessage());
                        observable.postValue(null);
                    }
                });
    }
}
