/*
 * Drives the share flow end to end: another app's send intent opens ShareActivity, the test ticks
 * recipients by name, taps Next and answers the auto-destroy dialog for media. It then hands the
 * intents the share screen started to a running MainActivity and reads each recipient's chats node
 * on the server. Every test first registers two other phones and stores them as the contacts Ana
 * and Bruno, then signs in the user; share() collects only the intents flagged "sharing", in the
 * order they were started. Media uploads finish off the main thread, so those checks poll with
 * SignedIn.waitOnMain.
 */
package com.vallano.criptoo.newdesign.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.di.app.LocalData;
import com.vallano.criptoo.newdesign.main.share.ShareableContactsListAdapter;
import com.vallano.criptoo.testing.Gallery;
import com.vallano.criptoo.testing.ReturningUser;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Another app shares text or images; the chosen recipients each receive the message. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Closes every screen registered through SignedIn.opened, newest first, so no later test finds
     * one still listening.
     */
    @After
    public void leave() {
        SignedIn.closeAll();
    }

    /**
     * Holds the image files galleryImage writes, so each test gets fresh files.
     */
    @Rule
    public TemporaryFolder otherApp = new TemporaryFolder();

    @Test
    public void textSharedToTwoContactsReachesBoth() throws Exception {
        // The first number is the signed-in user; the other two become Ana and Bruno, so Ana is
        // ...002 and Bruno ...003.
        ActivityController<MainActivity> main = signedInWithContacts("0034600600001", "0034600600002", "0034600600003");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "mira esto: https://example.com/receta");

        // Text needs a single Next and asks nothing about auto-destroy, hence 1 and false.
        List<Intent> toMain = share(send, new String[]{"Ana", "Bruno"}, 1, false);
        // MainActivity is already running, so each handed-over intent arrives through onNewIntent
        // rather than a new launch.
        for (Intent intent : toMain) {
            main.newIntent(intent);
        }
        // Lets the main-thread work queued by the new intents run before the server is read.
        ShadowLooper.idleMainLooper();

        for (String phone : new String[]{"0034600600002", "0034600600003"}) {
            // onlyMessageFor fails unless exactly one message sits in that phone's chats.
            Map<?, ?> message = onlyMessageFor(phone);
            assertEquals("mira esto: https://example.com/receta", StringUtils.decodeString((String) message.get("content")));
            // Media type "0" marks a text message.
            assertEquals("0", StringUtils.decodeString((String) message.get("mediaType")));
        }
    }

    @Test
    public void imageSharedToOneContactIsSentAsAPhoto() throws Exception {
        ActivityController<MainActivity> main = signedInWithContacts("0034600610001", "0034600610002", "0034600610003");
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, galleryImage("playa.jpg"));

        // Media takes two Nexts, a preview and then the send, and true makes share() answer "no"
        // in the auto-destroy dialog.
        List<Intent> toMain = share(send, new String[]{"Ana"}, 2, true);
        for (Intent intent : toMain) {
            main.newIntent(intent);
        }
        // The photo is sent in the background, so this polls until Ana's chats node exists, up to
        // 200 tries 50 ms apart.
        SignedIn.waitOnMain(() -> Server.read("users/" + StringUtils.encodeString("0034600610002") + "/chats"));

        // Media type "1" marks a photo.
        assertEquals("1", StringUtils.decodeString((String) onlyMessageFor("0034600610002").get("mediaType")));
        // Bruno was not ticked, so his chats node must still be absent.
        assertNull(Server.read("users/" + StringUtils.encodeString("0034600610003") + "/chats"));
    }

    @Test
    public void twoImagesSharedToTwoContactsReachBothAsTwoPhotos() throws Exception {
        ActivityController<MainActivity> main = signedInWithContacts("0034600620001", "0034600620002", "0034600620003");
        ArrayList<Uri> images = new ArrayList<>();
        images.add(galleryImage("uno.jpg"));
        images.add(galleryImage("dos.jpg"));
        // ACTION_SEND_MULTIPLE carries its images as a list of Uris under EXTRA_STREAM.
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);

        List<Intent> toMain = share(send, new String[]{"Ana", "Bruno"}, 2, true);
        // With two images, the share screen hands MainActivity two sharing intents.
        assertEquals(2, toMain.size());
        for (Intent intent : toMain) {
            main.newIntent(intent);
        }

        for (String phone : new String[]{"0034600620002", "0034600620003"}) {
            String chats = "users/" + StringUtils.encodeString(phone) + "/chats";
            // Returning null keeps waitOnMain polling, so this waits until both photos have
            // reached the phone.
            Map<?, ?> waiting = SignedIn.waitOnMain(() -> {
                Map<?, ?> now = (Map<?, ?>) Server.read(chats);
                return now != null && now.size() == 2 ? now : null;
            });
            for (Object message : waiting.values()) {
                assertEquals("1", StringUtils.decodeString((String) ((Map<?, ?>) message).get("mediaType")));
            }
        }
    }

    /** The user (me) and two contacts, Ana and Bruno, known to the app and registered on the server. */
    private ActivityController<MainActivity> signedInWithContacts(String me, String ana, String bruno) throws Exception {
        // Registers the two phones on the server, each with the push token "token-" plus its
        // number.
        SignedIn.otherPhone(ana, "token-" + ana);
        SignedIn.otherPhone(bruno, "token-" + bruno);
        DatabaseRepository local = LocalData.repository();
        // Room-style repository calls run on a worker, so the inserts go through
        // LocalData.onWorker; names and numbers are stored encoded, as the list later decodes
        // them.
        LocalData.onWorker(() -> {
            local.inserContactItem(new ContactItem(StringUtils.encodeString("Ana"), StringUtils.encodeString(ana)));
            local.inserContactItem(new ContactItem(StringUtils.encodeString("Bruno"), StringUtils.encodeString(bruno)));
            return null;
        });
        ReturningUser.store(me);
        ReturningUser.storeNumber(me);
        // Records the controller so leave() closes MainActivity after the test.
        return SignedIn.startMain();
    }

    /**
     * The other app hands send to the share screen; the user ticks the names, taps Next as often as the
     * kind of content asks (text once, media twice: preview, then send), answers "no" to auto-destroy
     * for media. Returns what the share screen hands to MainActivity.
     */
    private List<Intent> share(Intent send, String[] names, int nexts, boolean media) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the share screen is built, so it already holds the permission when it
        // starts.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The send intent becomes ShareActivity's launching intent; setup() takes it through
        // create, start and resume.
        ActivityController<ShareActivity> controller = SignedIn.opened(Robolectric.buildActivity(ShareActivity.class, send).setup());
        ShareActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rvContacts);
        ShareableContactsListAdapter contacts = (ShareableContactsListAdapter) list.getAdapter();
        // The contact list loads asynchronously, so this waits for at least Ana and Bruno; true or
        // null, because waitOnMain stops only on non-null.
        SignedIn.waitOnMain(() -> contacts.getItemCount() >= 2 ? true : null);
        for (String name : names) {
            // Lets the previous tick's list update settle, so positions and view holders match the
            // current list.
            ShadowLooper.idleMainLooper();
            int position = -1;
            // Takes the last row whose decoded name matches; an absent name leaves -1,
            // findViewHolderForAdapterPosition then gives null and the click throws.
            for (int i = 0; i < contacts.getCurrentList().size(); i++) {
                if (name.equals(StringUtils.decodeString(contacts.getCurrentList().get(i).getDisplayName()))) {
                    position = i;
                }
            }
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        for (int i = 0; i < nexts; i++) {
            // Each Next is followed by an idle, so the next step's view is in place before the
            // next click.
            screen.findViewById(R.id.btnNext).performClick();
            ShadowLooper.idleMainLooper();
        }
        if (media) {
            // The auto-destroy question is the most recent dialog; the negative button answers
            // "no".
            Dialog autoDestroy = ShadowDialog.getLatestDialog();
            assertNotNull(autoDestroy);
            ((AlertDialog) autoDestroy).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Handing the share off must finish the share screen.
        assertTrue(screen.isFinishing());
        List<Intent> toMain = new ArrayList<>();
        Intent started;
        // getNextStartedActivity returns the most recent start first, so inserting at index 0
        // restores starting order; intents without the "sharing" flag are dropped.
        while ((started = Shadows.shadowOf(screen).getNextStartedActivity()) != null) {
            if (started.getBooleanExtra("sharing", false)) {
                toMain.add(0, started);
            }
        }
        return toMain;
    }

    private Map<?, ?> onlyMessageFor(String phone) {
        Map<?, ?> waiting = (Map<?, ?>) Server.read("users/" + StringUtils.encodeString(phone) + "/chats");
        // Fails with a NullPointerException if the chats node is missing, and with an assertion if
        // it holds anything other than one message.
        assertEquals(1, waiting.size());
        return (Map<?, ?>) waiting.values().iterator().next();
    }

    /** An image in another app's gallery, offered as that gallery's content uri. */
    private Uri galleryImage(String name) throws Exception {
        File photo = otherApp.newFile(name);
        // A 40 by 30 all-black RGB JPEG is enough for the app to treat the file as a photo.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Returns the content Uri that Gallery gives for the file.
        return Gallery.add(name, "image/jpeg", photo.getAbsolutePath());
    }
}
