/*
 * Lets the user crop a chosen image to a square, saves it as a private PNG, makes a scaled-down
 * JPEG copy, and hands both files to the settings view model for upload. The flow starts at the
 * choose button, which calls saveImageAndUpload; that method shows a blocking progress dialog and
 * starts the crop. When the crop is saved, the crop view's listener runs DuplicateImageTaskLoader
 * through a TaskRunner. The task's call builds the small copy, and setDataAfterLoading then
 * uploads both files, swaps the stored profile image path and closes the dialog. The savedPath and
 * progressDialog fields carry state between these steps, so saveImageAndUpload must run before the
 * save listener fires.
 */
package com.vallano.criptoo.newdesign.main.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingClient;
import com.vallano.criptoo.R;
import com.vallano.criptoo.databinding.FragmentDialogProfileimageBinding;
import com.vallano.criptoo.newdesign.utils.backgroundtask.BaseBackgroundTask;
import com.vallano.criptoo.newdesign.utils.backgroundtask.TaskRunner;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.CropIwaView;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;
import com.steelkiwi.cropiwa.config.InitialPosition;
import com.steelkiwi.cropiwa.shape.CropIwaRectShape;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nonnull;

public class ChangeProfileImageDialogFragment extends DialogFragment {
    /**
     * Target size in pixels for the longer side of the small copy made in call.
     */
    private static final int IMAGE_SCALED_WIDTHHEIGHT = 250;
    private static final String TAG = "ChangeProfileImageDialogFragment";
    /**
     * Callback the host receives once the new image is uploaded and its path is stored, just
     * before the dialog dismisses itself.
     */
    public interface OnProfileImageChangeInterface {
        void onImageChangeCompleted();
    }

    private BillingClient billingClient;
    private FragmentDialogProfileimageBinding mBinding;
    private ProgressDialog progressDialog;
    /**
     * Uri string of the picked image. initUi loads it into the crop view, and call resolves it to
     * a file path and deletes that file.
     */
    private String mediaPath;
    /**
     * Path of the cropped full-size file. It is null until saveImageAndUpload runs, and the crop
     * save listener then reads it.
     */
    private String savedPath = null;
    private OnProfileImageChangeInterface listener;
    private SettingsViewModel settingsViewModel;

    /** Used by the system to recreate the dialog. What the caller passed is lost, so onCreate closes it. */
    public ChangeProfileImageDialogFragment() {
    }

    public ChangeProfileImageDialogFragment(SettingsViewModel viewModel, String mediaPath, OnProfileImageChangeInterface listener) {
        this.mediaPath = mediaPath;
        this.listener = listener;
        this.settingsViewModel = viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialog);
        // A null listener means the dialog was rebuilt through the empty constructor without its
        // inputs, so it closes at once.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }

    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentDialogProfileimageBinding.inflate(LayoutInflater.from(requireContext()));
        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog();
    }

    private void initUi() {

        mBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeProfileImageDialogFragment.this.dismiss();
           }
        });

        mBinding.ivChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               saveImageAndUpload();
            }
        });

        // Fixed 1:1 overlay with no grid or visible border, so the user only moves and zooms the
        // image beneath a square frame.
        mBinding.imageprofile.configureOverlay()
                .setDynamicCrop(false)
                .setShouldDrawGrid(false)
                .setBorderStrokeWidth(0)
                .setCropScale(1f)
                .setBorderColor(getResources().getColor(R.color.transparent))
                .setAspectRatio(new AspectRatio(1, 1))
                .setCropShape(new CropIwaRectShape(mBinding.imageprofile.configureOverlay()))
                .apply();

        // The image starts center-cropped to fill the frame, and the user can zoom it up to ten
        // times and drag it.
        mBinding.imageprofile.configureImage()
                .setImageInitialPosition(InitialPosition.CENTER_CROP)
                .setImageScaleEnabled(true)
                .setImageTranslationEnabled(true)
                .setMaxScale(10)
                .apply();

        // Without a media path the crop view stays empty, and saving it would have nothing to
        // crop.
        if (mediaPath != null) {
            mBinding.imageprofile.setImageUri(Uri.parse(mediaPath));
        }

        mBinding.ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeProfileImageDialogFragment.this.dismiss();
            }
        });

        // Fires after crop() writes the file. The task reads savedPath rather than the callback's
        // Uri; both name the file set up in saveImageAndUpload.
        mBinding.imageprofile.setCropSaveCompleteListener(new CropIwaView.CropSaveCompleteListener() {
            @Override
            public void onCroppedRegionSaved(Uri bitmapUri) {
               TaskRunner taskRunner = new TaskRunner();
               taskRunner.executeAsync(new DuplicateImageTaskLoader(settingsViewModel, savedPath, requireContext()));
            }
        });

        // On a crop failure the UI is unblocked only if a save had created the progress dialog;
        // the dialog stays open so the user can retry.
        mBinding.imageprofile.setErrorListener(new CropIwaView.ErrorListener() {
            @Override
            public void onError(Throwable e) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                    setControlsEnabled(true);
                }
            }
        });
    }

    /**
     * Locks the crop view and all three buttons while a save runs, so a second crop or a dismiss
     * cannot start mid-upload.
     */
    private void setControlsEnabled(boolean enabled) {
        mBinding.imageprofile.setEnabled(enabled);
        mBinding.ivChoose.setEnabled(enabled);
        mBinding.ivBackButton.setEnabled(enabled);
        mBinding.ivClose.setEnabled(enabled);
    }

    private void saveImageAndUpload() {
        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        setControlsEnabled(false);
        //Setting destination config
        String folderToSave = FileUtils.getPrivateFileStoragePath(requireContext()) + "/Criptoo/media/";
        // The file name is the stored phone number followed by the current milliseconds, with no
        // extension. For example, number N at time T gives .../Criptoo/media/NT.
        savedPath = folderToSave + new SharedPrefUtil(requireContext()).getString("user_phone_number") + System.currentTimeMillis();
        File destFile = new File(savedPath);
        try {
            // A failed create is only logged, and the crop still goes ahead.
            destFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Lossless PNG at quality 100 keeps the full-size image exact; the small copy is made
        // later as JPEG.
        CropIwaSaveConfig cropIwaSaveConfig = new CropIwaSaveConfig.Builder(Uri.fromFile(destFile))
                .setCompressFormat(Bitmap.CompressFormat.PNG)
                .saveToFile(Uri.fromFile(destFile))
                .setQuality(100)
                .build();
        // The crop runs asynchronously, and its result arrives in the save or error listener set
        // in initUi.
        mBinding.imageprofile.crop(cropIwaSaveConfig);
    }

    /**
     * Builds the small copy in call, then setDataAfterLoading uploads both files and reacts to the
     * upload result through a LiveData observer.
     */
    private class DuplicateImageTaskLoader extends BaseBackgroundTask {

        private String bigImagePath;
        private String smallImageFilePath;
        private Context context;
        private SettingsViewModel viewModel;
        /**
         * Set by call when an I/O step fails; it tells setDataAfterLoading to skip the upload.
         */
        private boolean copyFailed = false;

        public DuplicateImageTaskLoader(SettingsViewModel viewModel, String bigImagePath, Context context) {
            this.bigImagePath = bigImagePath;
            this.context = context;
            this.viewModel = viewModel;
        }

        @Override
        public void setDataAfterLoading(Object result) {
            // On failure only the progress dialog and the controls are reset, and the dialog stays
            // open.
            if (copyFailed) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                    setControlsEnabled(true);
                }
                return;
            }
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(requireContext());
            // "-----" marks that no profile image path was stored before.
            String existingImage = sharedPrefUtil.getString("profile_image", "-----");
            // The old path is passed along with the new pair. Observing against the view lifecycle
            // stops the callback if the view is destroyed.
            viewModel.uploadImagesForProfile(bigImagePath, smallImageFilePath, getContext(), sharedPrefUtil.getString("user_phone_number", "-"), existingImage)
                    .observe(getViewLifecycleOwner(), new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            // The old big file and its "_" small copy follow the same naming as
                            // the new pair, so both are removed once the upload reports back.
                            if (!existingImage.equals("-----")){
                                File bigImageFile = new File(existingImage);
                                File smallImagFile = new File(existingImage + "_");
                                bigImageFile.delete();
                                smallImagFile.delete();
                            }
                            // From here on the new big file is the stored profile image, and its
                            // small copy is found by appending "_".
                            sharedPrefUtil.saveString("profile_image", bigImagePath);
                            //Notify changes
                            if (progressDialog != null) {
                                progressDialog.cancel();
                                setControlsEnabled(true);
                                if (listener != null) {
                                    listener.onImageChangeCompleted();
                                }
                                //close dialog
                                ChangeProfileImageDialogFragment.this.dismiss();
                            }
                        }
                    });
        }

        @Override
        public Object call() throws Exception {
            // A null path means no crop was saved, so nothing happens and null is returned.
            if (bigImagePath != null) {
                //Delete original file from the media path if it exists from the 'gallery'
                File originalFile = new File(FileUtils.getPath(requireContext(), Uri.parse(mediaPath)));
                originalFile.delete();
                //Prepare source file from the cropped saved path
                File bigImageFile = new File(bigImagePath);
                //Prepare dest file
                smallImageFilePath = bigImagePath+"_";
                File smallerImageFile = new File(smallImageFilePath);
                try {
                    //delete if exists
                    if (smallerImageFile.exists()) {
                        smallerImageFile.delete();
                    }
                    smallerImageFile.createNewFile();

                    //first just make a copy
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // The raw copy is decoded next and then overwritten in place with the scaled
                    // version.
                    FileUtils.copy(bigImageFile, smallerImageFile);

                    //first get a copy of its orientation
                    int orientation = new ExifInterface(bigImageFile.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    inputStream = requireContext().getContentResolver().openInputStream(Uri.fromFile(smallerImageFile));
                    try {
                    Bitmap b = BitmapFactory.decodeStream(inputStream);
                    int originalWidth = b.getWidth();
                    int originalHeight = b.getHeight();
                    // scale the longer side down to IMAGE_SCALED_WIDTHHEIGHT keeping the aspect ratio
                    int newWidth;
                    int newHeight;
                    // For 400x300 the width is longer: the factor is 400/250 = 1.6 and the height
                    // is 300/1.6 = 187.5, truncated to 187. A 300x900 image gives height 250,
                    // factor 3.6 and width 83.
                    if (originalWidth > originalHeight) {
                        newWidth = IMAGE_SCALED_WIDTHHEIGHT;
                        float multFactor = originalWidth/(float) IMAGE_SCALED_WIDTHHEIGHT;
                        newHeight = (int)(originalHeight / multFactor);
                    } else if(originalWidth < originalHeight) {
                        newHeight = IMAGE_SCALED_WIDTHHEIGHT;
                        float multFactor = originalHeight/(float) IMAGE_SCALED_WIDTHHEIGHT;
                        newWidth = (int)(originalWidth / multFactor);
                    } else if(originalWidth == originalHeight) {
                        newHeight = IMAGE_SCALED_WIDTHHEIGHT;
                        newWidth = IMAGE_SCALED_WIDTHHEIGHT;
                    } else {
                        newHeight = IMAGE_SCALED_WIDTHHEIGHT;
                        newWidth = IMAGE_SCALED_WIDTHHEIGHT;
                    }
                    Bitmap resizedImage = Bitmap.createScaledBitmap(b, newWidth, newHeight, true);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Re-encoded as JPEG at quality 100 into memory, then written over the raw
                    // copy.
                    resizedImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    outputStream = new FileOutputStream(smallerImageFile);
                    outputStream.write(byteArrayOutputStream.toByteArray());
                    outputStream.flush();
                    byteArrayOutputStream.close();
                    } finally {
                        inputStream.close();
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                    // Writing the saved orientation back is best effort; a failure here is only
                    // logged and does not set copyFailed.
                    try{
                        ExifInterface exif = new ExifInterface(smallerImageFile.getAbsolutePath());
                        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                        exif.saveAttributes();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    copyFailed = true;
                    e.printStackTrace();
                }
            }
            // The returned object is unused, because the results travel through the task's fields.
            return null;
        }
    }

}
