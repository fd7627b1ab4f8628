/*
 * Runs a profile picture through the options dialog of the Settings profile row: picked from the
 * gallery, replaced by a camera photo, then erased. Each pick passes through the crop fragment
 * with tag FRAGMENT. The test waits on the profile_image preference, which holds a local file
 * path, before checking the Database entry and the Storage objects. Storage objects are read back
 * with stored and turned into bitmaps by decode, so the checks see the uploaded bytes rather than
 * the local files.
 */
package com.vallano.criptoo.newdesign.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.conversation.CameraActivity;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A picture picked from the gallery is cropped square and uploaded with its thumbnail to
 * Storage, the profile entry is written to the Database; a camera photo replaces it and the old
 * objects go; erasing removes all of it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePictureTest {

    @Test
    public void galleryPictureIsUploadedCameraPhotoReplacesItAndEraseRemovesIt() throws Exception {
        // Both permissions are granted up front so that the camera and gallery options go on
        // without a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "holiday.png");
        // A 600x400 bitmap is wider than tall, so a square upload shows the crop took place and
        // the image is not just a copy.
        Bitmap wide = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = Registered.startMain();
        SettingsFragment settings = Registered.openSettings(main);
        SharedPrefUtil prefs = new SharedPrefUtil(main);
        ShadowActivity shadow = Shadows.shadowOf(main);

        // Option 1 is the gallery, and it starts a chooser for a result.
        chooseOption(settings, 1);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        // The result carries the file's Uri as the picked item.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();
        ChangeProfileImageDialogFragment crop = (ChangeProfileImageDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("FRAGMENT");
        // ivChoose confirms the crop and starts the upload.
        crop.getView().findViewById(R.id.ivChoose).performClick();
        // '-----' is the default used while no picture is stored, and a real path replacing it
        // marks the end of the upload.
        assertTrue(Server.until(() -> !prefs.getString("profile_image", "-----").equals("-----")));

        File image = new File(prefs.getString("profile_image", "-----"));
        String name = image.getName();
        // The Database entry holds the encoded file name, not the full path.
        assertEquals(StringUtils.encodeString(name), Server.read("profile/" + Registered.ME));
        Bitmap uploaded = decode(stored(name).getResult());
        // The thumbnail is stored under the same name with '_' appended, both in Storage and as a
        // local file beside the image.
        Bitmap thumbnail = decode(stored(name + "_").getResult());
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
        assertTrue(new File(image.getPath() + "_").exists());
        // The picked source file is left in place.
        assertTrue(picture.exists());

        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "shot.jpg");
        // A 300x500 bitmap is taller than wide, the opposite orientation to the gallery picture,
        // so the crop is checked both ways.
        Bitmap tall = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            tall.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        chooseOption(settings, 0);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // onlyphoto is set on the camera request. The reply built below hands back the photo's
        // path under media_bitmap with media_type "1".
        assertTrue(camera.getBooleanExtra("onlyphoto", false));
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent()
                .putExtra("media_bitmap", photo.getPath()).putExtra("media_type", "1"));
        ShadowLooper.idleMainLooper();
        crop = (ChangeProfileImageDialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT");
        crop.getView().findViewById(R.id.ivChoose).performClick();
        // The wait is for the path to move away from the first image rather than from the
        // sentinel, because a picture is already stored.
        assertTrue(Server.until(() -> !prefs.getString("profile_image", "-----").equals(image.getPath())));

        File replaced = new File(prefs.getString("profile_image", "-----"));
        assertEquals(StringUtils.encodeString(replaced.getName()), Server.read("profile/" + Registered.ME));
        Bitmap fromCamera = decode(stored(replaced.getName()).getResult());
        assertEquals(fromCamera.getWidth(), fromCamera.getHeight());
        // After the replacement, the earlier Storage object and its local file are gone.
        assertFalse(stored(name).isSuccessful());
        assertFalse(image.exists());

        // Option 2 erases. The preference returns to the sentinel, and the Database entry, both
        // Storage objects and the local file are removed.
        chooseOption(settings, 2);
        assertTrue(Server.until(() -> prefs.getString("profile_image", "-----").equals("-----")));
        assertNull(Server.read("profile/" + Registered.ME));
        assertFalse(stored(replaced.getName()).isSuccessful());
        assertFalse(stored(replaced.getName() + "_").isSuccessful());
        assertFalse(replaced.exists());
    }

    /** Taps the picture of the profile row and then an entry of the options: camera, gallery, erase. */
    private static void chooseOption(SettingsFragment settings, int option) {
        settings.getListView().findViewById(R.id.ivImage).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog options = (AlertDialog) Registered.latestDialog();
        // The click uses a null view, with both position and id set to the option index: 0 camera,
        // 1 gallery, 2 erase.
        options.getListView().performItemClick(null, option, option);
        ShadowLooper.idleMainLooper();
    }

    /** An object of the Storage stand-in, fetched as the other phone fetches it. */
    private static Task<byte[]> stored(String name) {
        // Reads the object under profile/ in the bucket. Passing Long.MAX_VALUE to getBytes
        // removes its download size cap.
        return FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com")
                .child("profile").child(name).getBytes(Long.MAX_VALUE);
    }

    private static Bitmap decode(byte[] encrypted) {
        // The stored bytes go through StringUtils.decodeFile before BitmapFactory can read them as
        // an image.
        byte[] bytes = StringUtils.decodeFile(encrypted);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
