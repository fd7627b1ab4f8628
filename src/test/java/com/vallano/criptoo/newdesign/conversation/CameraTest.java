/*
 * Drives the camera path end to end. A registered user opens a chat with a peer and picks Camera
 * from the media dialog. CameraActivity captures, its preview dialog sends, and MainActivity
 * receives the result, uploads the file and writes a message into the peer's chats node.
 * CameraDevice delivers the captured picture or recording through the CameraView's callbacks.
 * After each step the test idles Server or polls it with Server.until before asserting. Both tests
 * check that the captured bytes are the ones that reach storage.
 */
package com.vallano.criptoo.newdesign.conversation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.otaliastudios.cameraview.CameraDevice;
import com.otaliastudios.cameraview.CameraView;
import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Camera: the chat opens CameraActivity with the camera library; the photo it returns is
 * sent as self-destroying media, the video it records as a video. This host has no camera, so the library's engine never opens and
 * the test hands the CameraView what the device would have captured.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Before
    public void cameraDevice() {
        // Set on the shadows before each test, so the activities started later find these
        // permissions granted and the camera feature present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    @Test
    public void photoTakenWithTheCameraIsSentSelfDestroying() throws Exception {
        ChatFixture.register("+34600000401");
        String other = ChatFixture.peer("+34600000402");
        MainActivity main = ChatFixture.openChat(other);
        // The same intent starts CameraActivity and is later passed to receiveResult, which
        // matches the result to the chat's pending request.
        Intent open = openCamera(main);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open).setup().get();
        CameraView view = camera.findViewById(R.id.cameraNew);
        camera.findViewById(R.id.captureButton).performClick();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 30 by 40 JPEG, so its bytes can be compared exactly after passing through the
        // file and the intent.
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        CameraDevice.pictureTaken(view, jpeg.toByteArray(), 30, 40);
        sendFromPreview(camera);
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // media_type "1" marks a photo, and media_bitmap holds the path of the saved file, whose
        // bytes must equal the captured JPEG.
        assertEquals("1", result.getStringExtra("media_type"));
        byte[] taken = Files.readAllBytes(new File(result.getStringExtra("media_bitmap")).toPath());
        assertArrayEquals(jpeg.toByteArray(), taken);

        // Delivering the result opens a dialog. Here it is answered with its positive button, and
        // the sent message has type "6"; the video test uses the negative button and gets "2".
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        Server.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Message fields are stored encoded, hence decodeString on each value read from the node.
        assertTrue(Server.until(() -> Server.snapshot("users/" + other + "/chats").hasChildren()));
        DataSnapshot sent = Server.snapshot("users/" + other + "/chats").getChildren().iterator().next();
        assertEquals("6", StringUtils.decodeString((String) sent.child("mediaType").getValue()));
        String fileName = StringUtils.decodeString((String) sent.child("mediaPath").getValue());
        // The upload lies under the peer's id and the name from mediaPath. getResult reads the
        // task at once without waiting, so the upload must be complete by now. The stored bytes
        // decode to the local copy kept in the private media folder.
        byte[] stored = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com")
                .child(other).child(fileName).getBytes(Long.MAX_VALUE).getResult();
        assertArrayEquals(Files.readAllBytes(new File(FileUtils.getPrivateMediaStoragePath(main) + fileName).toPath()),
                StringUtils.decodeFile(stored));
    }

    @Test
    public void videoRecordedWithTheCameraIsSent() throws Exception {
        ChatFixture.register("+34600000501");
        String other = ChatFixture.peer("+34600000502");
        MainActivity main = ChatFixture.openChat(other);
        Intent open = openCamera(main);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open).setup().get();
        CameraView view = camera.findViewById(R.id.cameraNew);

        // tvVideo switches capture to video. The button must be enabled again after the start
        // callback, because the next click is the one that stops the recording.
        camera.findViewById(R.id.tvVideo).performClick();
        View capture = camera.findViewById(R.id.captureButton);
        capture.performClick();
        CameraDevice.recordingStarted(view);
        Server.idle();
        assertTrue(capture.isEnabled());
        capture.performClick();
        // The engine writes the recording to the file takeVideo() was given.
        File recording = (File) field(camera, "videoRecordingFile");
        // The test writes known bytes in the engine's place, and the last assertion expects
        // exactly these bytes back from storage.
        Files.write(recording.toPath(), "recorded video".getBytes("UTF-8"));
        CameraDevice.videoTaken(view, recording, 480, 640);
        sendFromPreview(camera);
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals("2", result.getStringExtra("media_type"));

        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        Server.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Server.until(() -> Server.snapshot("users/" + other + "/chats").hasChildren()));
        DataSnapshot sent = Server.snapshot("users/" + other + "/chats").getChildren().iterator().next();
        assertEquals("2", StringUtils.decodeString((String) sent.child("mediaType").getValue()));
        String fileName = StringUtils.decodeString((String) sent.child("mediaPath").getValue());
        byte[] stored = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com")
                .child(other).child(fileName).getBytes(Long.MAX_VALUE).getResult();
        assertArrayEquals("recorded video".getBytes("UTF-8"), StringUtils.decodeFile(stored));
    }

    /** Media button, then "Camera": the chat starts CameraActivity for a result. */
    private static Intent openCamera(MainActivity main) {
        // The 600 ms idle runs the work the click posted with a delay, after which the latest
        // dialog is the media chooser; its item 0 opens the camera.
        main.findViewById(R.id.btnMedia).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Server.idle();
        // getNextStartedActivityForResult also removes the entry it returns, so this must be the
        // CameraActivity start.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    private static void sendFromPreview(CameraActivity camera) throws Exception {
        // The preview is a DialogFragment tagged "TAG". The test polls until it exists, then idles
        // so its view is ready before Send is pressed.
        assertTrue(Server.until(() -> camera.getSupportFragmentManager().findFragmentByTag("TAG") != null));
        DialogFragment preview = (DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("TAG");
        Server.idle();
        preview.requireView().findViewById(R.id.btnSend).performClick();
        // Send must finish CameraActivity, which leaves behind the result intent the tests read.
        assertTrue(camera.isFinishing());
    }

    /**
     * getDeclaredField searches only the object's own class, so the field must be declared on
     * CameraActivity itself and not on a superclass.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
