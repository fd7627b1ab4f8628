package com.vallano.criptoo.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.vallano.criptoo.newdesign.init.SplashActivity;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** This phone as a returning registered user: the account in the auth stand-in, what the app stored, and a start from the launcher. */
public final class ReturningUser {

    private static final String PASSWORD = "s3cretPassw0rd";

    private ReturningUser() {
    }

    /** Signs "phone@app.example" up in the auth stand-in (then out) and stores what SplashActivity reads for a returning user. */
    public static void store(String phone) {
        String email = phone + "@app.example";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
        FirebaseAuth.getInstance().signOut();
        SharedPrefUtil prefs = new SharedPrefUtil(RuntimeEnvironment.getApplication());
        prefs.saveString("user_name_phone_1", StringUtils.encodeString(email));
        prefs.saveString("user_password_1", PASSWORD);
        prefs.saveBoolean("SHOW_WALKTHGOURH", false);
    }

    /** The user's own number as registration keeps it (the encoded id the app's chats and settings use). */
    public static void storeNumber(String phone) {
        new SharedPrefUtil(RuntimeEnvironment.getApplication()).saveString("user_phone_number", StringUtils.encodeString(phone));
    }

    /** Starts the app from the launcher: SplashActivity signs in, opens MainActivity and goes away; returns MainActivity set up. */
    public static ActivityController<MainActivity> startMain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent[] next = new Intent[1];
        assertTrue("the splash opened no screen",
                Server.until(() -> (next[0] = Shadows.shadowOf(splash.get()).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // the splash has finished itself: it goes away as on a phone
        splash.pause().stop().destroy();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        Server.idle();
        return main;
    }
}
