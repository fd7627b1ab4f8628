/*
 * Drives NotificationService directly under Robolectric: it builds push messages from a Bundle,
 * calls onMessageReceived and onNewToken, then checks the screen, the NotificationManager shadow,
 * the local chat store and server nodes. The first test keeps MainActivity resumed for the
 * foreground case, then stops it and advances the looper so that the next push is handled as a
 * background one. The other tests create the service with no activity, or test the local store
 * alone. Each test starts with a fresh EventBus and ends with SignedIn.closeAll.
 */
package com.vallano.criptoo.newdesign.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.startup.InitializationProvider;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.messaging.RemoteMessage;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.chat.ChatItemHandler;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.main.SignedIn;
import com.vallano.criptoo.testing.ReturningUser;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.Constants;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** A push handed to NotificationService in the foreground and in the background; a new token. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * JUnit runs this after every test, failing ones included, so SignedIn.closeAll runs even when
     * an assertion ends a test early.
     */
    @After
    public void leave() {
        SignedIn.closeAll();
    }

    /**
     * Plain phone numbers; server paths use their StringUtils.encodeString form, which the tests
     * build as me and other.
     */
    private static final String ME = "0034600300001";
    private static final String OTHER = "0034600300002";

    /** One bus a process: forget the subscribers that earlier tests' activities left on it. */
    @Before
    public void freshEventBus() throws Exception {
        // greenrobot EventBus keeps its default bus in this private static field, and
        // EventBus.getDefault() builds a new one when the field is null. Clearing it by reflection
        // gives each test an empty bus; the null target works because the field is static.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Test
    public void pushInTheForegroundIsAnEventInTheBackgroundANotificationAndAFetch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers before the app; this one starts ProcessLifecycleOwner
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        String me = StringUtils.encodeString(ME);
        String other = StringUtils.encodeString(OTHER);
        ReturningUser.store(ME);
        ReturningUser.storeNumber(ME);
        // MainActivity stays resumed until the background part, so the first push finds a screen
        // whose root view can be animated.
        ActivityController<MainActivity> main = SignedIn.startMain();
        NotificationService service = Robolectric.setupService(NotificationService.class);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // foreground: a buzz from the other phone shakes the screen, no notification
        service.onMessageReceived(push(other, NotificationHelper.NOTIFICATION_BUZZ));
        // The shake shows as an Animation set on the first child of the activity's content frame;
        // zero notifications confirms the buzz was not also posted.
        assertNotNull(((ViewGroup) main.get().findViewById(android.R.id.content)).getChildAt(0).getAnimation());
        assertEquals(0, Shadows.shadowOf(notifications).size());

        // a new token goes to the user's entry on the server
        service.onNewToken("token-after-refresh");
        // Runs the main-looper tasks queued so far before the server is read; the stored value is
        // the token in StringUtils.encodeString form, not the raw string.
        ShadowLooper.idleMainLooper();
        assertEquals(StringUtils.encodeString("token-after-refresh"),
                Server.read("users/" + me + "/" + FirebaseConstants.FB_SENDER_FIREBASETOKEN));

        // background: the other phone leaves a message and pushes
        main.pause().stop();
        // androidx ProcessLifecycleOwner reports the app stopped only after a short delay once the
        // last activity stops, so the looper is advanced a full second before the next push.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Current millis plus the encoded sender id gives an id unique to this run, looked up
        // later both locally and on the server.
        String messageId = System.currentTimeMillis() + other;
        // The message goes onto the server before the push, so the fetch the push starts has
        // something to find.
        Server.receive(OTHER, ME, messageId, "0", "hola desde fuera", " ", ServerValue.TIMESTAMP);
        service.onMessageReceived(push(other, NotificationHelper.NOTIFICATION_REGULAR));
        ShadowLooper.idleMainLooper();

        // Background outcome: exactly one notification, the message copied into the local store
        // with its content still encoded, and its entry under users/<me>/chats removed.
        assertEquals(1, Shadows.shadowOf(notifications).size());
        ArrayList<ChatItem> fetched = ChatItemHandler.getChatItemArray(app);
        assertEquals(1, fetched.size());
        assertEquals(messageId, fetched.get(0).getMessageId());
        assertEquals("hola desde fuera", StringUtils.decodeString(fetched.get(0).getContent()));
        assertNull(Server.read("users/" + me + "/chats/" + messageId));
    }

    @Test
    public void theBackgroundFetchTakesTheTimestampsOfTheUsersNodeAndOutlivesADeletedGroup() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationService service = wokenByAPush("0034600300011");
        String me = Server.id("0034600300011");
        String other = Server.id("0034600300012");
        DatabaseReference myNode = Server.root().child(FirebaseConstants.FB_CHILD_USERS).child(me);
        // The user's node carries 1000 and 900; the asserts after the push expect the same two
        // numbers in SharedPrefUtil under ARG_TIMESTAMP and ARG_SERVERTIMESTAMP.
        myNode.child(FirebaseConstants.FB_MYTIMESTAMP).setValue(1000L);
        myNode.child(FirebaseConstants.FB_SERVERTIMESTAMP).setValue(900L);
        // a group message waits for this phone, but the group has since gone from the server
        String messageId = System.currentTimeMillis() + other;
        Server.receive("0034600300012", "0034600300011", messageId, "0", "hola grupo", " ", ServerValue.TIMESTAMP);
        // Marks the waiting message with an encoded group chat id that has no group node written
        // by this test; the message must still be stored and then cleared from the server.
        myNode.child(FirebaseConstants.FB_CHILD_CHATS).child(messageId).child(FirebaseConstants.FB_MESSAGE_PARAM_CHATID)
                .setValue(StringUtils.encodeString("G" + other + "1700000000000"));

        service.onMessageReceived(push(other, NotificationHelper.NOTIFICATION_REGULAR));
        Server.idle();

        SharedPrefUtil prefs = new SharedPrefUtil(app);
        assertEquals(1000L, prefs.getLong(Constants.ARG_TIMESTAMP));
        assertEquals(900L, prefs.getLong(Constants.ARG_SERVERTIMESTAMP));
        assertEquals(messageId, ChatItemHandler.getChatItemArray(app).get(0).getMessageId());
        assertNull(Server.read("users/" + me + "/chats/" + messageId));
    }

    @Test
    public void aMessageStoredAgainWhenUpdatedIsListedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ChatItem item = new ChatItem(false, "m1", 1000L, "0034600300022", "0034600300021",
                StringUtils.encodeString("hola"), 0, 0, StringUtils.encodeString("0"), " ", " ", "0034600300022", 1);
        ChatItemHandler.saveChatItem(app, item);
        // The second save, with received set to 1, must replace the first entry and not add a
        // second one beside it.
        item.setReceived(1);
        ChatItemHandler.saveChatItem(app, item);

        ArrayList<ChatItem> stored = ChatItemHandler.getChatItemArray(app);
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).getReceived());
    }

    /** A push wakes the registered user's app with no screen open (so in the background): the push service starts. */
    private static NotificationService wokenByAPush(String phone) {
        ReturningUser.store(phone);
        ReturningUser.storeNumber(phone);
        return Robolectric.setupService(NotificationService.class);
    }

    private static RemoteMessage push(String sender, String type) {
        // Data-only push whose chat equals its sender, so it reads as the one-to-one chat with
        // that phone; type is one of NotificationHelper's constants.
        Bundle data = new Bundle();
        data.putString("sender", sender);
        data.putString("chat", sender);
        data.putString("type", type);
        return new RemoteMessage(data);
    }
}
