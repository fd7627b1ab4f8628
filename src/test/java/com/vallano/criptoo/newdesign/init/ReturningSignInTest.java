package com.vallano.criptoo.newdesign.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 6: a registered user starts the app again. The stored credentials sign in, the push token is
 * written under the user in the Database, and MainActivity opens; a wrong stored password shows
 * the bad-credentials dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturningSignInTest {

    private static final String PHONE = "0034600111222";
    private static final String EMAIL = PHONE + "@app.example";

    /** The account as registration left it: created in Auth and stored in preferences. */
    private SplashActivity startWithStoredPassword(String storedPassword) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(EMAIL, "s3cretPassw0rd");
        FirebaseAuth.getInstance().signOut();
        SharedPrefUtil prefs = new SharedPrefUtil(app);
        prefs.saveString("user_name_phone_1", StringUtils.encodeString(EMAIL));
        prefs.saveString("user_phone_number", StringUtils.encodeString(PHONE));
        prefs.saveString("user_password_1", storedPassword);
        prefs.saveBoolean("SHOW_WALKTHGOURH", false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return splash;
    }

    @Test
    public void storedCredentialsSignInWriteTheTokenAndOpenMain() throws Exception {
        SplashActivity splash = startWithStoredPassword("s3cretPassw0rd");

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(EMAIL, FirebaseAuth.getInstance().getCurrentUser().getEmail());

        String token = FirebaseMessaging.getInstance().getToken().getResult();
        final Object[] stored = new Object[1];
        FirebaseDatabase.getInstance().getReference().child("users").child(StringUtils.encodeString(PHONE))
                .child("firebaseToken").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        stored[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        ShadowLooper.idleMainLooper();
        assertEquals(StringUtils.encodeString(token), stored[0]);
    }

    @Test
    public void wrongStoredPasswordShowsTheBadCredentialsDialog() throws Exception {
        SplashActivity splash = startWithStoredPassword("an-old-password");

        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.txt_error_badpassword),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals("com.vallano.criptoo.newdesign.init.validation.ValidationActivity",
                next.getComponent().getClassName());
    }
}
