package com.vallano.criptoo.newdesign.main;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.google.firebase.database.FirebaseDatabase;
import com.vallano.criptoo.di.app.LocalData;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.testing.ReturningUser;
import com.vallano.criptoo.utils.StringUtils;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Test fixture: a registered user on this phone, and other phones' accounts on the server. */
public final class SignedIn {

    private static final List<ActivityController<? extends AppCompatActivity>> opened = new ArrayList<>();

    private SignedIn() {
    }

    /** Keeps a screen the test opened, to close it after the test. */
    public static <A extends AppCompatActivity> ActivityController<A> opened(ActivityController<A> controller) {
        opened.add(controller);
        return controller;
    }

    /**
     * Closes the screens the test left open, as leaving the app does, so that no later test finds them
     * still listening on the process-wide bus and server stand-in.
     */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends AppCompatActivity> controller = opened.get(i);
            Lifecycle.State state = controller.get().getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                controller.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                controller.stop();
            }
            if (state.isAtLeast(Lifecycle.State.CREATED)) {
                controller.destroy();
            }
        }
        opened.clear();
        ShadowLooper.idleMainLooper();
    }

    /** Starts the app from the launcher as the registered user; Splash signs in and opens MainActivity. */
    public static ActivityController<MainActivity> startMain() {
        return opened(ReturningUser.startMain());
    }

    /** Runs check on a worker until it gives a value (the app works on background threads); fails after 10 s. */
    public static <T> T waitFor(Callable<T> check) throws Exception {
        for (int i = 0; i < 200; i++) {
            T value = LocalData.onWorker(check);
            if (value != null) {
                return value;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        throw new AssertionError("not reached in 10 s");
    }

    /** Runs check on the main thread, letting the app's background work go on, until it gives a value; fails after 10 s. */
    public static <T> T waitOnMain(Callable<T> check) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not reached in 10 s");
    }

    /** Another phone's account as its app writes it under users/: platform, online and its push token. */
    public static void otherPhone(String phone, String token) {
        Map<String, Object> user = new HashMap<>();
        user.put(FirebaseConstants.FB_USER_PLATFORM, FirebaseConstants.FB_PLATFORM_ANDROID);
        user.put(FirebaseConstants.FB_USER_OFFLINEMODE, FirebaseConstants.FB_OFFLINEMODE_ONLINE);
        user.put(FirebaseConstants.FB_SENDER_FIREBASETOKEN, StringUtils.encodeString(token));
        user.put(FirebaseConstants.FB_USER_EMAIL, StringUtils.encodeString(phone + "@app.example"));
        FirebaseDatabase.getInstance().getReference(FirebaseConstants.FB_CHILD_USERS)
                .child(StringUtils.encodeString(phone)).updateChildren(user);
    }
}
