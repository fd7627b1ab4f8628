/*
 * Drives a conversation screen under Robolectric through the gallery picker, the mic button and
 * touch events, then checks what lands in Firebase Database and Storage. Gallery.add registers
 * files as picker results. ChatFixture registers this user and a peer and opens their chat.
 * Server.until and Server.idle let the app's asynchronous work run before each check. Private
 * fragment fields and constants are read by reflection: the framework's MediaRecorder produces no
 * file and the permission dialog is never shown, so the test writes the recording itself and
 * delivers the permission result itself. The helpers at the end build a JPEG, walk the picker and
 * record a voice note.
 */
package com.vallano.criptoo.newdesign.conversation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.FirebaseStorage;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.testing.Gallery;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A photo and a self-destroying video picked from the gallery and a voice note go out
 * encrypted through Storage and are announced in the Database; a self-destroying photo from the
 * other side is downloaded, decrypted into the app's folder, shown once and destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaMessageTest {

    @Before
    public void grant() {
        // Granted before each test, so the media button goes straight to its options; the denial
        // test then revokes some of these itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The host has no audio output: Robolectric's player takes every sound as one second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void galleryMediaAndVoiceNoteAreEncryptedStoredAndAnnounced() throws Exception {
        // The returned values are the user keys that the Database paths and the Storage folders
        // below are built from.
        String me = ChatFixture.register("+34600000101");
        String other = ChatFixture.peer("+34600000102");
        Uri photo = Gallery.add("11", "image/jpeg", photoFile("beach.jpg").getAbsolutePath());
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "party.mp4");
        // The video only needs bytes that can be compared after an encrypt and decrypt round trip,
        // not a playable clip.
        Files.write(clip.toPath(), "a short video".getBytes("UTF-8"));
        Uri video = Gallery.add("12", "video/mp4", clip.getAbsolutePath());

        MainActivity main = ChatFixture.openChat(other);
        // The negative answer keeps the photo as it is; the positive answer marks the video as
        // self-destroying.
        pickFromGallery(main, photo, DialogInterface.BUTTON_NEGATIVE);
        pickFromGallery(main, video, DialogInterface.BUTTON_POSITIVE);
        recordVoiceNote(main);

        // Three messages, one for each item sent, must land under the peer's chats node before
        // they are inspected.
        assertTrue(Server.until(() -> Server.snapshot("users/" + other + "/chats").getChildrenCount() == 3));
        Map<String, String> sentTypes = new HashMap<>();
        for (DataSnapshot sent : Server.snapshot("users/" + other + "/chats").getChildren()) {
            assertEquals(me, sent.child("sender").getValue());
            String fileName = StringUtils.decodeString((String) sent.child("mediaPath").getValue());
            // Media is uploaded under the receiver's key followed by the stored file name.
            byte[] stored = download(other + "/" + fileName);
            byte[] local = Files.readAllBytes(new File(FileUtils.getPrivateMediaStoragePath(main) + fileName).toPath());
            // The stored bytes must differ from the local copy, yet decode back to it exactly: the
            // upload is encrypted and reversible.
            assertFalse(Arrays.equals(stored, local));
            assertArrayEquals(local, StringUtils.decodeFile(stored));
            // Keyed by the decoded media type, so two messages of the same type would collapse
            // into one entry and fail the size check below.
            sentTypes.put(StringUtils.decodeString((String) sent.child("mediaType").getValue()), fileName);
        }
        // photo as it is, the video self-destroying, the voice note as audio
        assertEquals(3, sentTypes.size());
        assertTrue(sentTypes.get("1").endsWith(".jpg"));
        assertTrue(sentTypes.get("7").endsWith(".mp4"));
        assertTrue(sentTypes.get("3").endsWith(".aac"));

        // Held, the photo (the first bubble) opens full screen; the screen recreated, as on a
        // rotation, shows the same photo again.
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; advancing the main looper past the long-press timeout fires
        // the hold with no release.
        main.findViewById(R.id.rvConversation).findViewById(R.id.chatView)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        main.recreate();
        Server.idle();
        // After the recreation and the idle, the latest dialog must still hold a drawable in its
        // image view.
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.ivImage)).getDrawable());
    }

    @Test
    public void selfDestroyingPhotoFromTheOtherSideIsDownloadedShownOnceAndDestroyed() throws Exception {
        String me = ChatFixture.register("+34600000201");
        String other = ChatFixture.peer("+34600000202");
        MainActivity main = ChatFixture.openChat(other);

        // The other phone uploads the encrypted photo under this user and writes the message.
        File photo = photoFile("sunset.jpg");
        // The bytes are encrypted with StringUtils.encodeFile, and the object is placed under this
        // user's key in the same bucket that download() reads.
        FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(me)
                .child("IMG_500.jpg").putBytes(StringUtils.encodeFile(photo));
        Map<String, Object> message = new HashMap<>();
        message.put("content", StringUtils.encodeString(" "));
        message.put("chat", other);
        message.put("sender", other);
        message.put("receiver", me);
        // Every string field is encoded the way the app writes it, and type "6" is the
        // self-destroying photo of this scenario.
        message.put("mediaType", StringUtils.encodeString("6"));
        message.put("mediaPath", StringUtils.encodeString("IMG_500.jpg"));
        message.put("mediaURL", StringUtils.encodeString("IMG_500.jpg"));
        message.put("read", 0L);
        message.put("received", 0L);
        message.put("timeStamp", ServerValue.TIMESTAMP);
        // The key "500" plus the peer's key is the message id that is looked up again at the end
        // of this test.
        FirebaseDatabase.getInstance().getReference("users/" + me + "/chats/500" + other).setValue(message);

        RecyclerView list = main.findViewById(R.id.rvConversation);
        assertTrue(Server.until(() -> list.findViewById(R.id.bubble_overlay) != null));
        View overlay = list.findViewById(R.id.bubble_overlay);
        // Before the download the bubble shows its overlay; a lone ACTION_UP on it starts the
        // download.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        long now = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

        File shown = new File(FileUtils.getPrivateMediaStoragePath(main) + "IMG_500.jpg");
        assertTrue(Server.until(shown::exists));
        // The decrypted file in the private media folder must equal the original JPEG byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(shown.toPath()));
        assertTrue(Server.until(() -> list.findViewById(R.id.bubble_overlay).getVisibility() == View.GONE));

        // Held, the photo opens full screen; released, it is destroyed.
        View bubble = list.findViewById(R.id.chatView);
        now = SystemClock.uptimeMillis();
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The full-screen viewer is looked up by its fragment tag "FRAGMENT".
        DialogFragment viewer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT");
        assertTrue(viewer.getDialog().isShowing());
        // The release keeps the press's down time and uses the current time as its event time, so
        // it ends the same gesture.
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        Server.idle();
        assertFalse(viewer.isAdded());
        // Returns false until the message shows up in the adapter; once it does, its decoded media
        // type must become "10".
        assertTrue(Server.until(() -> {
            for (ChatItem item : ((ChatItemListAdapter) list.getAdapter()).getCurrentList()) {
                if (item.getMessageId().equals("500" + other)) {
                    return StringUtils.decodeString(item.getMediaType()).equals("10");
                }
            }
            return false;
        }));
    }

    @Test
    public void deniedPermissionsGetTheirOwnSnackbarOrTheGalleryAlone() throws Exception {
        ChatFixture.register("+34600000301");
        MainActivity main = ChatFixture.openChat(ChatFixture.peer("+34600000302"));
        // The conversation fragment sits one level down, as the primary navigation fragment of the
        // host fragment's child manager.
        Fragment chat = main.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();

        // Only the microphone is missing: the media button asks for it; denied, the snackbar names the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.btnMedia).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Only the missing permission is asked for, so the request holds RECORD_AUDIO alone.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, asked);
        // No system dialog runs here, so the refusal is handed straight to the fragment with its
        // private request code.
        chat.onRequestPermissionsResult(requestCode("REQUEST_RECORD"), asked, new int[] {PackageManager.PERMISSION_DENIED});
        Server.idle();
        assertEquals(main.getString(R.string.txt_permission_denied_mic), ((TextView) main.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        // Nothing granted: all three are asked; the camera denied, storage and microphone granted: the gallery alone is offered.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.btnMedia).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        // The results line up with the asked array by position: the first is denied and the other
        // two are granted.
        chat.onRequestPermissionsResult(requestCode("REQUEST_CAMERA_STORAGE_RECORD"), asked, new int[] {
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Server.idle();
        AlertDialog offered = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no media options offered", offered);
        ListAdapter options = offered.getListView().getAdapter();
        // Two options are left, with the library first.
        assertEquals(2, options.getCount());
        assertEquals(main.getString(R.string.txt_option_mediamessage_library), options.getItem(0).toString());
    }

    /**
     * Reads a private static int constant of ConversationFragment; getInt(null) works only for a
     * static field, and a renamed field throws NoSuchFieldException.
     */
    private static int requestCode(String name) throws Exception {
        Field code = ConversationFragment.class.getDeclaredField(name);
        code.setAccessible(true);
        return code.getInt(null);
    }

    /**
     * Writes a 40 by 30 ARGB bitmap as a JPEG at quality 90 into the cache directory, replacing
     * any file of the same name.
     */
    private static File photoFile(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** Media button, "Library", the system picker answers with the uri, then the self-destroy question. */
    private static void pickFromGallery(MainActivity main, Uri picked, int selfDestroyAnswer) {
        main.findViewById(R.id.btnMedia).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // With every permission granted, position 1 of the options list is taken.
        shadowOf(options.getListView()).performItemClick(1);
        Server.idle();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's result is delivered as if the system picker had returned the picked uri.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Server.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(selfDestroyAnswer).performClick();
        Server.idle();
    }

    /**
     * Holds the mic button for a second and a half. The host has no microphone: the recorder is the
     * framework's, so the test writes what the microphone would have recorded into its output file.
     */
    private static void recordVoiceNote(MainActivity main) throws Exception {
        View mic = main.findViewById(R.id.btnMic);
        long down = SystemClock.uptimeMillis();
        // The press starts the recording; the recorder is then read from the fragment's private
        // mediaRecorder field.
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Server.idle();
        Fragment chat = main.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
        Field recorder = ConversationFragment.class.getDeclaredField("mediaRecorder");
        recorder.setAccessible(true);
        // Robolectric's shadow exposes the output path given to the recorder, and the fake
        // recording is written there.
        String output = shadowOf((MediaRecorder) recorder.get(chat)).getOutputPath();
        Files.write(new File(output).toPath(), "recorded voice".getBytes("UTF-8"));
        // The recording length is measured on the wall clock: recordings under a second are dropped.
        Thread.sleep(1500);
        // The looper's clock is advanced by the same amount as the real sleep, so delayed tasks on
        // the main thread run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        mic.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        Server.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Server.idle();
    }

    /**
     * Long.MAX_VALUE as the size limit lets any object through, and getResult throws
     * IllegalStateException if the task has not finished.
     */
    private static byte[] download(String path) throws Exception {
        Task<byte[]> task = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com")
                .child(path).getBytes(Long.MAX_VALUE);
        return task.getResult();
    }
}
