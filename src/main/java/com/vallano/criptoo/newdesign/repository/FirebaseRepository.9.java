package com.vallano.criptoo.newdesign.repository;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.newdesign.utils.backgroundtask.BaseBackgroundTask;
import com.vallano.criptoo.newdesign.utils.backgroundtask.TaskRunner;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.StringUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import javax.inject.Singleton;

@Singleton
public class FirebaseRepository {

    /**
     * Shrinks a chat image in place, then hands the resized file to an UploadFileTaskLoader with
     * the same chat data and observer.
     */
    private class ResizeImageTaskLoader extends BaseBackgroundTask {
        private StorageReference firebaseStorageReference=null;
        private ChatItem chatItemToSend;
        private Context context;
        private File file;
        private ArrayList<GroupUserItem> groupUserItems;
        private String userName;
        private MediatorLiveData<ChatItem> observable;
        private String fileName;

        public ResizeImageTaskLoader(StorageReference firebaseStorageReference, ChatItem chatItemToSend,
                                     String fileName, Context context, ArrayList<GroupUserItem> groupUserItems, String userName,
                                     MediatorLiveData<ChatItem> observable, File file) {
            this.firebaseStorageReference = firebaseStorageReference;
            this.chatItemToSend = chatItemToSend;
            this.fileName = fileName;
            this.context = context;
            this.userName= userName;
            this.groupUserItems = groupUserItems;
            this.observable = observable;
            this.file = file;
        }

        @Override
        public void setUiForLoading() {

        }

        /**
         * Runs with the File returned by call(). The upload only starts once resizing has
         * finished.
         */
        @Override
        public void setDataAfterLoading(Object result) {
            TaskRunner uploadImageRunner = new TaskRunner();
            uploadImageRunner.executeAsync(
                    new FirebaseRepository.UploadFileTaskLoader(
                            firebaseStorageReference,
                            chatItemToSend,
                            fileName,
                            context,
                            groupUserItems,
                            userName,
                            observable,
                            (File) result
                    )
            );
        }

        @Override
        public Object call() throws Exception {

            //path of the private folder
            String path = FileUtils.getPrivateMediaStoragePath(context);

            //temporal image file
            File tempFile = new File(path + "tempCopyImageFile" +
                    System.currentTimeMillis() + ".jpg");

            if (tempFile.exists())  tempFile.delete();

            tempFile.createNewFile();

            //get the original image and save it on temp file
            InputStream imageStream = null;
            Bitmap bitmap = null;
            FileOutputStream fos = null;

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            FileUtils.copy(file,tempFile);

            // The orientation is read from the source before it is overwritten. Bitmap.compress
            // writes no EXIF, so without this the rotation tag would be lost.
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());

            // 1 is the EXIF "normal" orientation, used when the tag is absent.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);


            int maxWidth = 1080;
            int maxHeight = 1080;

            try {
                imageStream = context.getContentResolver()
                        .openInputStream(Uri.fromFile(tempFile));

                bitmap = BitmapFactory.decodeStream(imageStream);

                int newHeight = 0;
                int newWidth = 0;

                //original height and width
                int oW = bitmap.getWidth();
                int oH = bitmap.getHeight();

                // The longer side is set to 1080 and the other keeps the ratio. For 4000x3000,
                // resta is about 3.704, giving 1080x810. Images smaller than 1080 are enlarged the
                // same way, and square ones always become 1080x1080.
                if (oW > oH){
                    float resta=(float) ((float) oW/(float)maxWidth);
                    newHeight= (int) ((float)oH/resta);
                    newWidth=maxWidth;
                }else if(oH > oW){
                    float resta=(float)((float) oH/(float)maxHeight);
                    newWidth= (int) ((float)oW/resta);
                    newHeight=maxHeight;
                }else{
                    newHeight=maxWidth;
                    newWidth=maxWidth;
                }

                //scale the original bitmap maintaining proportion
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth,newHeight,true);

                // 204800 bytes is 200 * 1024, a 200 KiB ceiling for a chat image.
                int targetSize = 204800;
                int quality = 115;

                //lower the JPEG quality until the image fits the target size
                ByteArrayOutputStream resizedImageStream = new ByteArrayOutputStream();

                // The first pass runs at quality 100 (115 minus 15), then 85, 70, 55, 40, 25 and
                // 10. It stops once the JPEG is under targetSize or quality reaches 10, so there
                // are at most seven encodes. The pass at 10 is kept even if it is still over the
                // target.
                do {
                    quality -= 15;

                    // reset() empties the buffer so each pass measures only its own encode, not
                    // the total of all passes.
                    try {
                        resizedImageStream.flush();
                        resizedImageStream.reset();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, resizedImageStream);

                } while ((resizedImageStream.size() >= targetSize) && (quality > 10));

                // Overwrites the temp copy, which served only as the decode source, with the
                // compressed bytes.
                fos = new FileOutputStream(tempFile);

                fos.write(resizedImageStream.toByteArray());

                fos.flush();
                fos.close();

                imageStream.close();
                resizedImageStream.close();

            } catch (FileNotFoundException e) {
                // Only FileNotFoundException is caught here. Other IOExceptions leave call() and
                // skip the copy back and the EXIF restore.
                e.printStackTrace();
            }

            // The caller's file is replaced in place. After this step it holds the resized JPEG,
            // not the original.
            file.delete();

            FileUtils.copy(tempFile,file);

            //copy exif data
            ExifInterface exifOut = null;
            // Puts the saved orientation back on the re-encoded file so viewers still rotate it as
            // the original was.
            try {
                exifOut = new ExifInterface(file.getAbsolutePath());
                exifOut.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                exifOut.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //delete temp file
            tempFile.delete();

            //return the resized file
            return file;
        }
    }

    /**
     * Resizes both profile images in place and uploads them in a chain: big first, then small,
     * then the database entry, then removal of the old pair. The observer gets "END" when the
     * chain stops.
     */
    private class ResizeImageProfileTaskLoader extends BaseBackgroundTask {
        private final StorageReference firebaseStorageReferenceOldBig;
        private final StorageReference firebaseStorageReferenceOldSmall;
        private final StorageReference firebaseStorageReferenceBig;
        private final StorageReference firebaseStorageReferenceSmall;
        private File imageBig;
        private File imageSmall;
        private MutableLiveData<String> observable;
        private String userName;
        private Context context;
        private String existingImage;
        private DatabaseReference databaseReference;

        public ResizeImageProfileTaskLoader(StorageReference firebaseStorageReferenceBig, StorageReference firebaseStorageReferenceSmall,
                                            File imageBig, File imageSmall, MutableLiveData<String> observable, Context context,
                                            String userName, StorageReference firebaseStorageReferenceOldBig,
                                            StorageReference firebaseStorageReferenceOldSmall, String existingImage,
                                            DatabaseReference databaseReference) {
            this.databaseReference = databaseReference;
            this.firebaseStorageReferenceOldBig = firebaseStorageReferenceOldBig;
            this.firebaseStorageReferenceOldSmall = firebaseStorageReferenceOldSmall;
            this.firebaseStorageReferenceBig = firebaseStorageReferenceBig;
            this.firebaseStorageReferenceSmall = firebaseStorageReferenceSmall;
            this.imageBig = imageBig;
            this.imageSmall = imageSmall;
            this.observable = observable;
            this.context = context;
            this.userName = userName;
            this.existingImage = existingImage;
        }

        @Override
        public void setUiForLoading() {

        }

        @Override
        public void setDataAfterLoading(Object result) {

        }

        /**
         * Returns "---" at once, before any upload finishes. Completion is signalled only through
         * observable.
         */
        @Override
        public Object call() throws Exception {

            //path of the private folder
            String path = FileUtils.getPrivateMediaStoragePath(context);

            //temporal image file
            File tempProfileFile = new File(path + "tempCopyProfileImage" +
                    System.currentTimeMillis() + ".jpg");

            if (tempProfileFile.exists())  tempProfileFile.delete();

            tempProfileFile.createNewFile();

            //get the original image and save it on temp file
            InputStream imageStream = null;
            Bitmap bitmap = null;
            FileOutputStream fos = null;

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            FileUtils.copy(imageBig,tempProfileFile);

            ExifInterface exif = new ExifInterface(imageBig.getAbsolutePath());

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);


            int maxWidth = 1080;
            int maxHeight = 1080;

            try {
                imageStream = context.getContentResolver().openInputStream(Uri.fromFile(tempProfileFile));

                bitmap = BitmapFactory.decodeStream(imageStream);

                int newHeight = 0;
                int newWidth = 0;

                //original height and width
                int oW = bitmap.getWidth();
                int oH = bitmap.getHeight();

                if (oW > oH){
                    float resta=(float) ((float) oW/(float)maxWidth);
                    newHeight= (int) ((float)oH/resta);
                    newWidth=maxWidth;
                }else if(oH > oW){
                    float resta=(float)((float) oH/(float)maxHeight);
                    newWidth= (int) ((float)oW/resta);
                    newHeight=maxHeight;
                }else{
                    newHeight=maxWidth;
                    newWidth=maxWidth;
                }

                //scale the original bitmap maintaining proportion
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

                // 143360 bytes is 140 * 1024, a tighter 140 KiB ceiling for profile images.
                int targetSize = 143360;
                int quality = 115;

                //lower the JPEG quality until the image fits the target size
                ByteArrayOutputStream resizedImageStream = new ByteArrayOutputStream();

                do {
                    quality -= 15;

                    try {
                        resizedImageStream.flush();
                        resizedImageStream.reset();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, resizedImageStream);

                } while ((resizedImageStream.size() >= targetSize) && (quality > 10));

                fos = new FileOutputStream(tempProfileFile);

                fos.write(resizedImageStream.toByteArray());

                fos.flush();
                fos.close();

                imageStream.close();
                resizedImageStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            imageBig.delete();

            FileUtils.copy(tempProfileFile,imageBig);

            //copy exif data
            ExifInterface exifOut = null;
            try {
                exifOut = new ExifInterface(imageBig.getAbsolutePath());
                exifOut.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                exifOut.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //delete temp file
            tempProfileFile.delete();

            // The small image goes through the same steps as the big one: same 1080 bound, same
            // 140 KiB target, and its own EXIF orientation kept.
            File tempProfileSmallFile = new File(path + "tempCopyProfileSmallImage" +
                    System.currentTimeMillis() + ".jpg");

            if (tempProfileSmallFile.exists())  tempProfileSmallFile.delete();

            tempProfileSmallFile.createNewFile();

            final BitmapFactory.Options optionsSmall = new BitmapFactory.Options();
            optionsSmall.inJustDecodeBounds = true;

            FileUtils.copy(imageSmall,tempProfileSmallFile);

            ExifInterface exifSmall = new ExifInterface(imageSmall.getAbsolutePath());

            int orientationSmall = exifSmall.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);


            // Reset to the same bound as the big image, so both files end up at the same pixel
            // size.
            maxWidth = 1080;
            maxHeight = 1080;

            try {
                imageStream = context.getContentResolver().openInputStream(Uri.fromFile(tempProfileSmallFile));

                bitmap = BitmapFactory.decodeStream(imageStream);

                int newHeightSmall = 0;
                int newWidthSmall = 0;

                //original height and width
                int oW = bitmap.getWidth();
                int oH = bitmap.getHeight();

                if (oW > oH){
                    float resta=(float) ((float) oW/(float)maxWidth);
                    newHeightSmall= (int) ((float)oH/resta);
                    newWidthSmall=maxWidth;
                }else if(oH > oW){
                    float resta=(float)((float) oH/(float)maxHeight);
                    newWidthSmall= (int) ((float)oW/resta);
                    newHeightSmall=maxHeight;
                }else{
                    newHeightSmall=maxWidth;
                    newWidthSmall=maxWidth;
                }

                //scale the original bitmap maintaining proportion
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidthSmall, newHeightSmall, true);

                int targetSizeSmall = 143360;
                int qualitySmall = 115;

                //lower the JPEG quality until the image fits the target size
                ByteArrayOutputStream resizedImageStreamSmall = new ByteArrayOutputStream();

                do {
                    qualitySmall -= 15;

                    try {
                        resizedImageStreamSmall.flush();
                        resizedImageStreamSmall.reset();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    bitmap.compress(Bitmap.CompressFormat.JPEG, qualitySmall, resizedImageStreamSmall);

                } while ((resizedImageStreamSmall.size() >= targetSizeSmall) && (qualitySmall > 10));

                fos = new FileOutputStream(tempProfileSmallFile);

                fos.write(resizedImageStreamSmall.toByteArray());

                fos.flush();
                fos.close();

                imageStream.close();
                resizedImageStreamSmall.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            imageSmall.delete();

            FileUtils.copy(tempProfileSmallFile,imageSmall);

            //copy exif data
            ExifInterface exifOutSmall = null;
            try {
                exifOutSmall = new ExifInterface(imageSmall.getAbsolutePath());
                exifOutSmall.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientationSmall));
                exifOutSmall.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //delete temp file
            tempProfileSmallFile.delete();

            // Encoding happens after both files are rewritten, so the uploaded bytes are the
            // resized versions.
            byte[] fileForFirebaseBytes = StringUtils.encodeFile(imageBig);
            byte[] fileForFirebaseSmallBytes = StringUtils.encodeFile(imageSmall);

            // If the big file encodes to null, no upload starts and "END" is never posted.
            if (fileForFirebaseBytes != null) {

                UploadTask uploadTask = firebaseStorageReferenceBig.putBytes(fileForFirebaseBytes);
                uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // The small upload starts only after the big one succeeds, so a stored
                        // small image never exists without its big one.
                        UploadTask uploadTaskSmall = firebaseStorageReferenceSmall.putBytes(fileForFirebaseSmallBytes);
                        uploadTaskSmall.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                //write on database
                                databaseReference.child(ConfigParams.FirebaseConstants.FB_PROFILE)
                                        .child(userName).setValue(StringUtils.encodeString(imageBig.getName()));

                                //delete previous image if exists
                                if(!existingImage.equals("-----")){
                                    firebaseStorageReferenceOldBig.delete()
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(@NonNull Task<Void> task) {
                                                    if(task.isSuccessful()){
                                                        // The old small image is removed only if removing
                                                        // the old big one succeeded. Its own result is
                                                        // ignored and "END" is posted either way.
                                                        firebaseStorageReferenceOldSmall.delete()
                                                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                    @Override
                                                                    public void onComplete(@NonNull Task<Void> task) {
                                                                        observable.postValue("END");
                                                                    }
                                                                });
                                                    } else {
                                                        // A failed delete reaches both this branch and
                                                        // onFailure, so observers can receive "END" twice.
                                                        observable.postValue("END");
                                                    }
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            observable.postValue("END");
                                        }
                                    });
                                } else {
                                    observable.postValue("END");
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                observable.postValue("END");
                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Any failed upload ends the chain. The database entry and the old images
                        // stay as they were.
                        observable.postValue("END");
                    }
                });
            }

            return "---";
        }
    }

    /**
     * Removes a user's profile image: big file, then small file, then the database entry. The
     * observer gets "END" when this stops.
     */
    private class DeleteImageProfileTaskLoader extends BaseBackgroundTask {

        private DatabaseReference databaseReference;
        private StorageReference firebaseStorageReferenceBig;
        private StorageReference firebaseStorageReferenceSmall;
        private String userName;
        private MutableLiveData<String> observable;

        public DeleteImageProfileTaskLoader(StorageReference firebaseStorageReferenceBig, StorageReference firebaseStorageReferenceSmall,
                                            DatabaseReference databaseReference, String userName, MutableLiveData<String> observable) {
            this.databaseReference = databaseReference;
            this.firebaseStorageReferenceBig = firebaseStorageReferenceBig;
            this.firebaseStorageReferenceSmall = firebaseStorageReferenceSmall;
            this.userName = userName;
            this.observable = observable;

        }

        @Override
        public void setUiForLoading() {

        }

        @Override
        public void setDataAfterLoading(Object result) {

        }

        @Override
        public Object call() throws Exception {

            // The small file and the database entry are touched only if deleting the big file
            // succeeds.
            firebaseStorageReferenceBig.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if(task.isSuccessful()){
                        firebaseStorageReferenceSmall.delete()
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        // Runs after the small delete finishes, successful or not,
                                        // so the entry can be removed even when a small file
                                        // remains.
                                        databaseReference.child(ConfigParams.FirebaseConstants.FB_PROFILE)
                                                .child(userName)
                                                .removeValue().addOnCompleteListener(
                                                        new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task) {
                                                                // postValue is used because these callbacks need not
                                                                // run on the main thread, and LiveData accepts
                                                                // postValue from any thread.
                                                                observable.postValue("END");
                                                            }
                                                        });
                                    }
                                });
                    } else {
                        // On a failed big delete this branch and onFailure both run, so "END" is
                        // posted twice.
                        observable.postValue("END");
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    observable.postValue("END");
                }
            });

            // The deletes are only started here. Callers learn the outcome through observable, not
            // through this return value.
            return null;
        }
    }

    public interface DownloadProfileCallback {
        void onProfileFinished(ProfileInfoItem profileInfoItem);
    }

}
