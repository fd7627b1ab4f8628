/*
 * Drives MigrationActivity under Robolectric against the Room repository from LocalData and the
 * Firebase Database. Rows are seeded on LocalData's worker, and the server's latest-version value
 * is written before each start. runMigration then pumps the main looper until the activity
 * finishes, drains the AsyncTask serial queue and reads the intent it started. freshProcess clears
 * the ViewModel's static feedback fields before every test, so no earlier run's result leaks in.
 * The second test stores only the groups flag and checks that the contact and chat step still
 * runs.
 */
package com.vallano.criptoo.newdesign.init.migration;

import static com.vallano.criptoo.utils.StringUtils.encodeString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.FirebaseDatabase;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.chatlist.ChatListItem;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.di.app.LocalData;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * After validation MigrationActivity checks the app version, re-encodes the old local groups,
 * contacts, chat rows and chat items once (their flags keep a second start from doing it again),
 * then opens MainActivity. A newer version on the server shows the update dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    /** One feedback LiveData a process (static in MigrationViewModel): each test starts as a fresh process. */
    @Before
    public void freshProcess() throws Exception {
        // Both names must exist as declared fields of MigrationViewModel, or getDeclaredField
        // throws and every test fails in setup.
        for (String name : new String[]{"sMigrationFeedback", "sMigrationFeedbackGroups"}) {
            Field feedback = MigrationViewModel.class.getDeclaredField(name);
            feedback.setAccessible(true);
            // A null receiver is allowed here because the fields are static, and writing null
            // makes the next ViewModel start without any earlier feedback.
            feedback.set(null, null);
        }
    }

    /** Starts MigrationActivity and runs the main looper until it hands over to the next screen. */
    private static Intent runMigration() throws Exception {
        // setup() takes the activity through create, start and resume, so the migration is already
        // under way when the loop begins.
        MigrationActivity migration = Robolectric.buildActivity(MigrationActivity.class).setup().get();
        // There are at most 200 rounds of idling and 20 ms sleeps, about 4 s in all, so the worker
        // threads can post back to the main looper. If the activity never finishes, no intent is
        // queued and the caller's getComponent() fails.
        for (int i = 0; i < 200 && !migration.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // the last row updates are queued behind the hand-over: let them land
        CountDownLatch queued = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so countDown only fires
        // once every task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
        // The boolean result is ignored, so a 10 s timeout does not fail the test here; the later
        // row assertions would catch it.
        queued.await(10, TimeUnit.SECONDS);
        // Returns the oldest queued started intent and removes it from the queue, or null when
        // none was started.
        return Shadows.shadowOf(migration).getNextStartedActivity();
    }

    @Test
    public void oldLocalDataIsEncodedOnceThenMainOpens() throws Exception {
        // the app's own Room files, opened as AppModule opens them
        DatabaseRepository db = LocalData.repository();
        LocalData.onWorker(() -> {
            // There are two members, "1" marks the admin and "0" the other, so the test can see
            // that both the map keys and the admin values get encoded.
            db.insertGroupItem(new GroupItem("g1", "Amigos", new ArrayList<>(Arrays.asList(
                    new GroupUserItem("+34600111222", "1"), new GroupUserItem("+34600333444", "0")))));
            db.inserContactItem(new ContactItem("Ana", "+34600111222"));
            db.inserContactItem(new ContactItem("Bea", "+34600333444"));
            // The unread count 2 is a number, and the test checks below that it comes through
            // unchanged.
            db.insertChatListItem(new ChatListItem("+34600111222", "Ana", 1000L, 2));
            // m1 is an outgoing text with empty media fields, and m2 below is incoming with media
            // type "1", a url and a path.
            db.insertChatItem(new ChatItem(true, "m1", 1000L, "me", "+34600111222",
                    "hola", 0, 0, "0", "", "", "+34600111222", 1));
            db.insertChatItem(new ChatItem(false, "m2", 2000L, "+34600111222", "me",
                    "que tal", 0, 0, "1", "url", "path", "+34600111222", 1));
            return null;
        });
        // the version the server publishes for this platform
        FirebaseDatabase.getInstance().getReference().child("latestversion").child("android").setValue("0.0.138");

        Intent next = runMigration();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // a second start finds the flags down and changes nothing
        next = runMigration();
        // A second pass that reached MainActivity again shows the version check and the skipped
        // steps still hand over normally.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        LocalData.onWorker(() -> {
            GroupItem group = db.getGroupItems().get(0);
            assertEquals(1, db.getGroupItems().size());
            assertEquals(encodeString("g1"), group.getGroupId());
            assertEquals(encodeString("Amigos"), group.getGroupName());
            // The users map is looked up by encoded phone numbers, so the migration re-keys the
            // map as well as encoding each admin flag.
            assertEquals(encodeString("1"), group.getUsers().get(encodeString("+34600111222")).getIsAdmin());
            assertEquals(encodeString("0"), group.getUsers().get(encodeString("+34600333444")).getIsAdmin());

            assertEquals(2, db.getContactItemList().size());
            // Contacts are found by their encoded number, so the lookup key has to be encoded the
            // same way.
            assertEquals(encodeString("Ana"), db.getContactByEmail(encodeString("+34600111222")).getDisplayName());
            assertEquals(encodeString("Bea"), db.getContactByEmail(encodeString("+34600333444")).getDisplayName());

            ChatListItem row = db.getAllChatListItems().get(0);
            assertEquals(1, db.getAllChatListItems().size());
            assertEquals(encodeString("+34600111222"), row.getChat());
            assertEquals(encodeString("Ana"), row.getDisplayName());
            // The count is compared raw: only the text fields are encoded.
            assertEquals(2, row.getUnreadMessages());

            // Both messages, outgoing and incoming, must end up with the encoded chat number.
            for (ChatItem item : db.getAllChatItems()) {
                assertEquals(encodeString("+34600111222"), item.getChat());
            }
            // The message text stays as it was, while media type and path on m2 are encoded.
            assertEquals("hola", db.getChatItemById("m1").getContent());
            assertEquals(encodeString("1"), db.getChatItemById("m2").getMediaType());
            assertEquals(encodeString("path"), db.getChatItemById("m2").getMediaPath());
            // Exactly two rows means the migration rewrote the rows in place without adding
            // copies.
            assertEquals(2, db.getAllChatItems().size());
            return null;
        });

        // a newer version on the server: the update dialog instead of the migration
        FirebaseDatabase.getInstance().getReference().child("latestversion").child("android").setValue("0.0.139");
        // The version check answers before any migration step, so one idle of the main looper is
        // enough for the dialog to appear.
        MigrationActivity outdated = Robolectric.buildActivity(MigrationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals(outdated.getString(R.string.txt_message_popup),
                ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        // Null proves the outdated start opened neither MainActivity nor any other screen.
        assertNull(Shadows.shadowOf(outdated).getNextStartedActivity());
    }

    /**
     * Writing false to MIGRATION_PROCESS_GROUPS leaves the state a kill would leave. No group rows
     * are seeded, and only the contact and chat list rows have to change.
     */
    @Test
    public void contactStepStillRunsAfterAKillBehindTheGroupsStep() throws Exception {
        // killed after the groups step stored its flag, before the contact/chat step stored its own
        new SharedPrefUtil(RuntimeEnvironment.getApplication()).saveBoolean("MIGRATION_PROCESS_GROUPS", false);
        DatabaseRepository db = LocalData.repository();
        LocalData.onWorker(() -> {
            db.inserContactItem(new ContactItem("Ana", "+34600111222"));
            db.insertChatListItem(new ChatListItem("+34600111222", "Ana", 1000L, 2));
            return null;
        });
        FirebaseDatabase.getInstance().getReference().child("latestversion").child("android").setValue("0.0.138");

        Intent next = runMigration();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        LocalData.onWorker(() -> {
            // Index 0 is the only contact and the only chat row seeded, so each must now hold its
            // encoded value.
            assertEquals(encodeString("Ana"), db.getContactItemList().get(0).getDisplayName());
            assertEquals(encodeString("+34600111222"), db.getAllChatListItems().get(0).getChat());
            return null;
        });
    }
}
