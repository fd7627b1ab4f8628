/*
 * Lets the user crop a picked image to a 1:1 square, saves the crop as a PNG in private media
 * storage, then prepares and uploads a group image. A background task deletes the picked source
 * and writes a copy, with "_" appended to the name, scaled so its longer side is 250 px and
 * re-encoded as JPEG. The task then restores the orientation tag on the copy and uploads both
 * files through the shared view model. When the upload reports back, the previous image pair is
 * deleted and the new full-size path is stored in shared preferences. The listener is then
 * notified and the dialog closed. From the Choose tap until failure or completion, a progress
 * dialog is shown and the controls stay disabled.
 */
package com.vallano.criptoo.newdesign.profile;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingClient;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.databinding.FragmentDialogProfileimageBinding;
import com.vallano.criptoo.newdesign.main.MainSharedViewModel;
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

public class ChangeGroupProfileImageDialogFragment extends DialogFragment {
    private static final String TAG = ChangeGroupProfileImageDialogFragment.class.getSimpleName();
    /**
     * The longer side of the small copy is scaled to this many pixels, keeping the aspect ratio.
     */
    private static final int IMAGE_SCALED_WIDTHHEIGHT = 250;
    private FragmentDialogProfileimageBinding mBinding;
    /**
     * Uri string of the picked image. It is shown in the cropper, and after cropping the file it
     * resolves to is deleted.
     */
    private String mediaPath;
    /**
     * Path of the previous group image. It and its "_" copy are deleted after a successful upload.
     */
    private String currentPath;
    private OnProfileImageChangeInterface listener;
    private ProgressDialog dialog;
    /**
     * Set by saveImageAndUpload just before cropping, and read by the crop-complete callback. That
     * callback must therefore follow a save.
     */
    private String savedPath = null;
    private MainSharedViewModel viewModel;
    private BillingClient billingClient;
    private String conversationId = "";

    /** Used by the system to recreate the dialog. What the caller passed is lost, so onCreate closes it. */
    public ChangeGroupProfileImageDialogFragment() {
    }

    public ChangeGroupProfileImageDialogFragment(MainSharedViewModel viewModel, String mediaPath, OnProfileImageChangeInterface listener, String conversationId, String currentPath) {
        this.mediaPath = mediaPath;
        this.listener = listener;
        this.viewModel = viewModel;
        this.conversationId = conversationId;
        this.currentPath = currentPath;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialog);
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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
                dismiss();
            }
        });
        mBinding.ivChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImageAndUpload();
            }
        });
        // Fixed square crop with no visible border or grid, covering the full view.
        mBinding.imageprofile.configureOverlay()
                .setDynamicCrop(false)
                .setShouldDrawGrid(false)
                .setBorderStrokeWidth(0)
                .setCropScale(1.0f)
                .setBorderColor(getResources().getColor(R.color.transparent))
                .setAspectRatio(new AspectRatio(1, 1))
                .setCropShape(new CropIwaRectShape(mBinding.imageprofile.configureOverlay()))
                .apply();
        mBinding.imageprofile.configureImage()
                .setImageInitialPosition(InitialPosition.CENTER_CROP)
                .setImageScaleEnabled(true)
                .setImageTranslationEnabled(true)
                .setMaxScale(10.0f)
                .apply();

        if (mediaPath != null) {
            mBinding.imageprofile.setImageUri(Uri.parse(mediaPath));
        }

        mBinding.ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Ignores bitmapUri and passes savedPath, which is the same file given to the save config.
        mBinding.imageprofile.setCropSaveCompleteListener(new CropIwaView.CropSaveCompleteListener() {
            @Override
            public void onCroppedRegionSaved(Uri bitmapUri) {
                TaskRunner taskRunner = new TaskRunner();
                taskRunner.executeAsync(new DuplicateImageTaskLoader(viewModel, savedPath, requireContext(), currentPath));
            }
        });
        mBinding.imageprofile.setErrorListener(new CropIwaView.ErrorListener() {
            @Override
            public void onError(Throwable e) {
                // The dialog is non-null only once a save has started, so controls are re-enabled
                // only for errors after Choose.
                if (dialog != null) {
                    dialog.cancel();
                    setControlsEnabled(true);
                }
            }
        });
    }

    private void setControlsEnabled(boolean isEnabled) {
        mBinding.imageprofile.setEnabled(isEnabled);
        mBinding.ivChoose.setEnabled(isEnabled);
        mBinding.ivBackButton.setEnabled(isEnabled);
        mBinding.ivClose.setEnabled(isEnabled);
    }

    /**
     * The progress dialog cannot be cancelled, and the controls are disabled until the crop fails,
     * the copy fails or the upload reports back.
     */
    private void saveImageAndUpload() {
        dialog = new
                ProgressDialog(requireContext());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        setControlsEnabled(false);
        String path = FileUtils.getPrivateFileStoragePath(requireContext()) + "/Criptoo/media/";
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(requireContext());
        // The file name is the media folder plus the stored phone number plus the current time in
        // milliseconds, with no extension.
        savedPath = path + sharedPrefUtil.getString("user_phone_number") + System.currentTimeMillis();
        File file = new File(savedPath);
        try {
            // A failure here is only logged, and the crop still proceeds with the same Uri.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // PNG is lossless, so Android ignores the quality value of 100 for it.
        CropIwaSaveConfig cropIwaSaveConfig = new CropIwaSaveConfig.Builder(Uri.fromFile(file))
                .setCompressFormat(Bitmap.CompressFormat.PNG)
                .saveToFile(Uri.fromFile(file))
                .setQuality(100)
                .build();
        mBinding.imageprofile.crop(cropIwaSaveConfig);
    }

    public interface OnProfileImageChangeInterface {
        void onImageChangeCompleted();
    }

    private class DuplicateImageTaskLoader extends BaseBackgroundTask {
        private String bigImagePath;
        private String smallImageFilePath;
        private Context context;
        private MainSharedViewModel viewModel;
        private String currentImagePath;
        private boolean copyFailed = false;

        public DuplicateImageTaskLoader(MainSharedViewModel viewModel, String fullSize, Context context, String currentPath) {
            bigImagePath = fullSize;
            this.context = context;
            this.viewModel = viewModel;
            this.currentImagePath = currentPath;
        }

        /**
         * The result is ignored, since call always returns null. Only copyFailed decides whether
         * the upload starts.
         */
        @Override
        public void setDataAfterLoading(Object result) {
            if (copyFailed) {
                if (dialog != null) {
                    dialog.cancel();
                    setControlsEnabled(true);
                }
                return;
            }
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(requireContext());
            // The observer is tied to the view lifecycle, so no callback arrives after the view is
            // destroyed. Each emitted value repeats the cleanup and saving below, and imagePath
            // itself is not used.
            viewModel.uploadImagesForProfile(bigImagePath, smallImageFilePath, getContext(), conversationId, currentImagePath)
                    .observe(getViewLifecycleOwner(), new Observer<String>() {
                        @Override
                        public void onChanged(String imagePath) {
                            // The old image pair is deleted only when the previous path is
                            // non-null, not empty and not the literal "-----".
                            if (currentImagePath != null && !currentImagePath.equals("-----") && !currentImagePath.equals("")) {
                                final File currentImageFile = new File(currentImagePath);
                                final File currentImageFileDuplicated = new File(currentImagePath + "_");
                                currentImageFile.delete();
                                currentImageFileDuplicated.delete();
                            }
                            // The stored item holds the full-size path, not the "_" copy.
                            sharedPrefUtil.saveProfileInfoItemParcelable(
                                    "PROF_IMG_" + conversationId,
                                    new ProfileInfoItem(conversationId, bigImagePath));


                            // Closing and notifying depend on the progress dialog having been
                            // created by saveImageAndUpload.
                            if (dialog != null) {
                                dialog.cancel();
                                setControlsEnabled(true);
                                if (listener != null) {
                                    listener.onImageChangeCompleted();
                                }
                                dismiss();
                            }
                        }
                    });
        }

        @Override
        public Object call() throws Exception {
            // With a null path nothing is done, copyFailed stays false, and setDataAfterLoading
            // still proceeds.
            if (bigImagePath != null) {
                // The picked source is deleted because the cropped PNG already holds the image to
                // be kept.
                final File image = new File(FileUtils.getPath(requireContext(), Uri.parse(mediaPath)));
                image.delete();
                File originalFile = new File(bigImagePath);
                // The "_" suffix matches the one used when deleting the previous image pair.
                smallImageFilePath = bigImagePath + "_";
                final File imageFileDuplicated = new File(smallImageFilePath);
                // Any earlier file with this name is removed and recreated empty. The copy below
                // then fills it.
                if (imageFileDuplicated.exists()) {
                    imageFileDuplicated.delete();
                }
                try {
                    imageFileDuplicated.createNewFile();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    FileUtils.copy(originalFile, imageFileDuplicated);
                    // Reads the orientation from the cropped file before the copy is rewritten. It
                    // falls back to ORIENTATION_NORMAL when the tag is absent.
                    ExifInterface ei = new ExifInterface(originalFile.getAbsolutePath());
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    InputStream inputStream = requireContext().getContentResolver().openInputStream(Uri.fromFile(imageFileDuplicated));
                    OutputStream outputStream = null;
                    try {
                    // Decodes the copy, whose bytes match the cropped PNG, and then overwrites
                    // that same copy with the scaled JPEG.
                    Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
                    final int bmWidth = mBitmap.getWidth();
                    final int bmHeight = mBitmap.getHeight();
                    // Worked examples: 1000x500 gives a factor of 4.0 and a size of 250x125.
                    // 800x800 skips both branches and gives 250x250. 100x50 gives a factor of 0.4
                    // and is enlarged to 250x125.
                    int bmNewWidth = IMAGE_SCALED_WIDTHHEIGHT, bmNewHeight = IMAGE_SCALED_WIDTHHEIGHT;
                    if (bmWidth > bmHeight) {
                        float scaleFactor = bmWidth / (float) IMAGE_SCALED_WIDTHHEIGHT;
                        bmNewHeight = (int) (bmHeight / scaleFactor);
                    } else if (bmHeight > bmWidth) {
                        float scaleFactor = bmHeight / (float) IMAGE_SCALED_WIDTHHEIGHT;
                        bmNewWidth = (int) (bmWidth / scaleFactor);
                    }
                    mBitmap = Bitmap.createScaledBitmap(mBitmap, bmNewWidth, bmNewHeight, true);
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Bitmap.compress writes no EXIF data, which is why the orientation is written
                    // back afterwards.
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    outputStream = new FileOutputStream(imageFileDuplicated);
                    outputStream.write(baos.toByteArray());
                    outputStream.flush();
                    baos.close();
                    } finally {
                        // Both streams are closed even when decoding or writing throws.
                        inputStream.close();
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                    try {
                        // Writes the value read earlier onto the scaled copy. A failure is only
                        // logged.
                        ei = new ExifInterface(imageFileDuplicated.getAbsolutePath());
                        ei.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                        ei.saveAttributes();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                } catch (IOException e) {
                    // Any I/O failure is logged and stops the upload; call returns null either way.
                    copyFailed = true;
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
