package com.vallano.criptoo.newdesign.main;

import android.Manifest;
import android.app.Application;

import androidx.lifecycle.Lifecycle;

import com.google.firebase.database.ServerValue;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.newdesign.init.SplashActivity;
import com.vallano.criptoo.testing.ReturningUser;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This phone as a returning user (an account in the auth stand-in, its stored credentials, the splash into
 * the main screen), and other phones played through the Database stand-in by writing what their app writes.
 */
public final class MainScreen {

    private static ActivityController<MainActivity> started;

    private MainScreen() {
    }

    /** Signs up "phone@app.example", stores what SplashActivity reads, and follows the splash into MainActivity. */
    public static ActivityController<MainActivity> start(String phone) {
        forgetEarlierApps();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ReturningUser.store(phone);
        new SharedPrefUtil(app).saveString("user_prefix_1", "0034");
        register(phone);
        started = ReturningUser.startMain();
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
        Server.root().child(FirebaseConstants.FB_CHILD_USERS).child(Server.id(phone)).updateChildren(user);
        Server.idle();
    }
}
