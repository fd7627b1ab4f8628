package com.vallano.criptoo.newdesign.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.navigation.Navigation;

import com.google.firebase.messaging.RemoteMessage;
import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.newdesign.notifications.NotificationService;
import com.vallano.criptoo.newdesign.pincode.LockedDialog;
import com.vallano.criptoo.newdesign.pincode.PinLockActivity;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's bottom bar, the "C" gesture and auto lock, and pushes that arrive in the foreground. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();

    @After
    public void toBackground() {
        MainScreen.close();
        process.setCurrentState(Lifecycle.State.CREATED);
    }

    @Test
    public void tabsGestureLockAndForegroundPushes() {
        ActivityController<MainActivity> controller = MainScreen.start("0034600000701");
        MainActivity main = controller.get();
        SharedPrefUtil prefs = new SharedPrefUtil(main);
        assertEquals(R.id.chatsFragmentNew, destination(main));

        // A push from another phone while the app is in front (the process lifecycle is started on a phone by
        // lifecycle-process's startup provider, which Robolectric does not install): on the chats it only vibrates.
        process.setCurrentState(Lifecycle.State.STARTED);
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        Bundle push = new Bundle();
        push.putString("type", "1");
        push.putString("sender", Server.id("0034600000702"));
        service.onMessageReceived(new RemoteMessage(push));
        Server.idle();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, Shadows.shadowOf(notifications).size());
        assertEquals(500, Shadows.shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        tap(main, R.id.contactsFragment);
        assertEquals(R.id.contactsFragment, destination(main));
        tap(main, R.id.settingsFragmentNew);
        assertEquals(R.id.settingsFragmentNew, destination(main));

        // On Settings the same push becomes a notification.
        service.onMessageReceived(new RemoteMessage(push));
        Server.idle();
        assertEquals(1, Shadows.shadowOf(notifications).size());
        // A new push token reaches the user's node, encoded.
        service.onNewToken("token-2");
        Server.idle();
        assertEquals(StringUtils.encodeString("token-2"), Server.read(Server.root().child(FirebaseConstants.FB_CHILD_USERS)
                .child(Server.id("0034600000701")).child(FirebaseConstants.FB_SENDER_FIREBASETOKEN)));

        // With a chat on the list (a text from the other phone), the "C" gesture on Settings locks and goes back to the chats.
        Server.sendText("0034600000702", "0034600000701", "hello");
        Server.idle();
        perform(main, "C");
        assertTrue(prefs.getBoolean("locked", false));
        assertEquals(R.id.chatsFragmentNew, destination(main));
        // While locked the tabs stay shut.
        tap(main, R.id.contactsFragment);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LockedDialog);
        assertEquals(R.id.chatsFragmentNew, destination(main));

        // "C" on the locked chats asks for the PIN; a right PIN unlocks.
        perform(main, "C");
        Intent pin = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PinLockActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals(4, pin.getIntExtra("type", -1));
        Shadows.shadowOf(main).receiveResult(pin, Activity.RESULT_OK, null);
        Server.idle();
        assertFalse(prefs.getBoolean("locked", false));

        // Leaving the app locks it again, and Contacts gives way to the chats.
        tap(main, R.id.contactsFragment);
        assertEquals(R.id.contactsFragment, destination(main));
        controller.pause().stop();
        assertTrue(prefs.getBoolean("locked", false));
        controller.start().resume();
        Server.idle();
        assertEquals(R.id.chatsFragmentNew, destination(main));
    }

    private static int destination(MainActivity main) {
        return Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private static void tap(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        Server.idle();
    }

    /** Draws the named gesture of the app's own gesture library on the main screen's overlay. */
    private static void perform(MainActivity main, String name) {
        GestureLibrary library = GestureLibraries.fromRawResource(main, R.raw.gesture);
        library.load();
        Gesture gesture = library.getGestures(name).get(0);
        main.onGesturePerformed(main.findViewById(R.id.gestureOverlay), gesture);
        Server.idle();
    }
}
