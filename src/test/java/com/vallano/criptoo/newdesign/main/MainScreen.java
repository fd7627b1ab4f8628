package com.vallano.criptoo.newdesign.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.newdesign.init.SplashActivity;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * This phone as a returning user (an account in the auth stand-in, its stored credentials, the splash into
 * the main screen), and other phones played through the Database stand-in by writing what their app writes.
 */
public final class MainScreen {

    private static ActivityController<MainActivity> started;

    private MainScreen() {
    }

    /** The encoded number the app keys users by. */
    public static String id(String phone) {
        return StringUtils.encodeString(phone);
    }

    /** Signs up "phone@app.example", stores what SplashActivity reads, and follows the splash into MainActivity. */
    public static ActivityController<MainActivity> start(String phone) {
        forgetEarlierApps();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        String email = phone + "@app.example";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FirebaseAuth.getInstance().signOut();
        SharedPrefUtil prefs = new SharedPrefUtil(app);
        prefs.saveString("user_name_phone_1", StringUtils.encodeString(email));
        prefs.saveString("user_password_1", "secret1");
        prefs.saveString("user_prefix_1", "0034");
        prefs.saveBoolean("SHOW_WALKTHGOURH", false);
        register(phone);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("splash did not open the main screen: " + next);
        }
        started = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        idle();
        return started;
    }

    /** Sends the started main screen to the background, as leaving the app does (it stops hearing EventBus and the server). */
    public static void close() {
        if (started != null && started.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            started.pause().stop();
        }
        started = null;
    }

    /** Screens that earlier tests left running stop hearing EventBus: one app runs on this phone. */
    @SuppressWarnings("unchecked")
    private static void forgetEarlierApps() {
        try {
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object subscriber : new ArrayList<>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The user node a registered phone's app keeps (offline mode on, so no push goes out). */
    public static void register(String phone) {
        Map<String, Object> user = new HashMap<>();
        user.put(FirebaseConstants.FB_MYTIMESTAMP, System.currentTimeMillis());
        user.put(FirebaseConstants.FB_SERVERTIMESTAMP, ServerValue.TIMESTAMP);
        user.put(FirebaseConstants.FB_USER_OFFLINEMODE, FirebaseConstants.FB_OFFLINEMODE_OFFLINE);
        user.put(FirebaseConstants.FB_USER_PLATFORM, FirebaseConstants.FB_PLATFORM_ANDROID);
        user.put(FirebaseConstants.FB_USER_EMAIL, StringUtils.encodeString(phone + "@app.example"));
        db().child(FirebaseConstants.FB_CHILD_USERS).child(id(phone)).updateChildren(user);
        idle();
    }

    /** Another phone sends a text: what its app's sendMessageToUser writes, encrypted as the app encrypts it. */
    public static String sendText(String fromPhone, String toPhone, String text) {
        String from = id(fromPhone);
        String to = id(toPhone);
        String messageId = System.currentTimeMillis() + from;
        Map<String, Object> message = new HashMap<>();
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_CONTENT, StringUtils.encodeString(text));
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_CHATID, from);
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_MEDIATYPE, StringUtils.encodeString("0"));
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_MEDIAPATH, StringUtils.encodeString(" "));
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_MEDIAURL, StringUtils.encodeString(" "));
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_READ, 0L);
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_RECEIVED, 0L);
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_RECEIVER, to);
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_SENDER, from);
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_TIMESTAMP, ServerValue.TIMESTAMP);
        Map<String, Object> status = new HashMap<>();
        status.put(FirebaseConstants.FB_READ, 0);
        status.put(FirebaseConstants.FB_RECEIVED, 0);
        status.put(FirebaseConstants.FB_MESSAGE_PARAM_CHATID, to);
        db().child(FirebaseConstants.FB_MESSAGESTATUS).child(from).child(messageId).child(to).setValue(status);
        db().child(FirebaseConstants.FB_CHILD_USERS).child(to).child(FirebaseConstants.FB_CHILD_CHATS).child(messageId).setValue(message);
        idle();
        return messageId;
    }

    public static DatabaseReference db() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /** A one-time read of the stand-in's tree, as any phone does. */
    public static Object read(DatabaseReference ref) {
        final Object[] value = new Object[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    /** Runs the app until the condition holds, for at most ten seconds. */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle();
        }
        return true;
    }

    /** Lets the background tasks (real threads) and the main looper settle for a while. */
    public static void idle() {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
