/*
 * Each test seeds the auth service and SharedPrefUtil the way registration leaves them, builds
 * SplashActivity and reads the activity it starts. The email and phone are stored encoded, the
 * password raw, and SHOW_WALKTHGOURH false keeps the splash away from the tutorial. A matching
 * password opens MainActivity and writes the encoded push token under the user. An account missing
 * from auth, or a wrong password after its dialog, leads to ValidationActivity. A formatted
 * username leads to the user node being moved to the digits-only key, keeping offline mode and
 * group admin entries.
 */
package com.vallano.criptoo.newdesign.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.testing.Server;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A registered user starts the app again. The stored credentials sign in, the push token is
 * written under the user in the Database, and MainActivity opens; a wrong stored password shows
 * the bad-credentials dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturningSignInTest {

    private static final String PHONE = "0034600111222";
    private static final String EMAIL = PHONE + "@app.example";

    /** The account as registration left it: created in Auth and stored in preferences. */
    private SplashActivity startWithStoredPassword(String storedPassword) throws Exception {
        // Shared setup for the right-password and wrong-password tests. It differs only in the
        // password left in preferences.
        Application app = RuntimeEnvironment.getApplication();
        // The account is created with the real password, then signed out, so the splash has to
        // sign in again from preferences.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(EMAIL, "s3cretPassw0rd");
        FirebaseAuth.getInstance().signOut();
        SharedPrefUtil prefs = new SharedPrefUtil(app);
        prefs.saveString("user_name_phone_1", StringUtils.encodeString(EMAIL));
        prefs.saveString("user_phone_number", StringUtils.encodeString(PHONE));
        // Stored as given, not encoded, unlike the email and phone above.
        prefs.saveString("user_password_1", storedPassword);
        prefs.saveBoolean("SHOW_WALKTHGOURH", false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets the sign-in callbacks run, so callers can read the started activity or dialog at
        // once.
        ShadowLooper.idleMainLooper();
        return splash;
    }

    @Test
    public void storedCredentialsSignInWriteTheTokenAndOpenMain() throws Exception {
        SplashActivity splash = startWithStoredPassword("s3cretPassw0rd");

        // The sign-in succeeded and the splash went straight to MainActivity.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The auth service now holds a current user with the stored email.
        assertEquals(EMAIL, FirebaseAuth.getInstance().getCurrentUser().getEmail());

        // The app stores this token encoded, so the read below is compared with its encoded form.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // A one-element array lets the anonymous listener hand its value back out.
        final Object[] stored = new Object[1];
        // The token is read under users/<encoded phone>/firebaseToken.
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
        // Delivers the single value event before the comparison.
        ShadowLooper.idleMainLooper();
        assertEquals(StringUtils.encodeString(token), stored[0]);
    }

    @Test
    public void accountGoneFromAuthGoesToValidationNotMain() throws Exception {
        // what registration stored, but the account is no longer in the auth service
        SharedPrefUtil prefs = new SharedPrefUtil(RuntimeEnvironment.getApplication());
        // No account is created for this email and no phone number is stored, so sign-in fails for
        // lack of an account.
        prefs.saveString("user_name_phone_1", StringUtils.encodeString("0034600999888@app.example"));
        prefs.saveString("user_password_1", "s3cretPassw0rd");
        prefs.saveBoolean("SHOW_WALKTHGOURH", false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        // The target is compared by its class name string.
        assertEquals("com.vallano.criptoo.newdesign.init.validation.ValidationActivity",
                next.getComponent().getClassName());
    }

    @Test
    public void formattedUsernameMovesToTheCleanKeyKeepingOfflineModeAndGroups() throws Exception {
        // The old node key comes from the dashed number and the new one from digits only, both
        // encoded.
        String oldId = StringUtils.encodeString("0034-600-111-333");
        String newId = StringUtils.encodeString("0034600111333");
        // The auth account uses the dashed email, matching what is stored in preferences.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("0034-600-111-333@app.example", "s3cretPassw0rd");
        FirebaseAuth.getInstance().signOut();
        // the old user node, offline mode on, in two groups as their admin
        Map<String, Object> user = new HashMap<>();
        user.put(FirebaseConstants.FB_USER_OFFLINEMODE, FirebaseConstants.FB_OFFLINEMODE_OFFLINE);
        Map<String, Object> groups = new HashMap<>();
        // Each group lists the old key as its only member, with admin rights, and appears in the
        // user's own group list.
        for (String groupId : new String[] {"g1", "g2"}) {
            groups.put(groupId, groupId);
            Map<String, Object> member = new HashMap<>();
            member.put(FirebaseConstants.FB_GROUP_PARAM_USERS_NUMBER, oldId);
            member.put(FirebaseConstants.FB_GROUP_PARAM_USERS_ISADMIN, GroupUserItem.IS_ADMIN);
            Map<String, Object> group = new HashMap<>();
            group.put(FirebaseConstants.FB_GROUP_PARAM_ID, groupId);
            group.put(FirebaseConstants.FB_GROUP_PARAM_NAME, StringUtils.encodeString("Friends " + groupId));
            group.put(FirebaseConstants.FB_GROUP_PARAM_USERS, Collections.singletonMap(oldId, member));
            Server.root().child(FirebaseConstants.FB_CHILD_GROUPS).child(groupId).setValue(group);
        }
        user.put(FirebaseConstants.FB_CHILD_GROUPS, groups);
        Server.root().child(FirebaseConstants.FB_CHILD_USERS).child(oldId).setValue(user);
        SharedPrefUtil prefs = new SharedPrefUtil(RuntimeEnvironment.getApplication());
        prefs.saveString("user_name_phone_1", StringUtils.encodeString("0034-600-111-333@app.example"));
        prefs.saveString("user_password_1", "s3cretPassw0rd");
        prefs.saveBoolean("SHOW_WALKTHGOURH", false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The move takes several server round trips, so the test polls. getNextStartedActivity
        // removes the intent, so it is kept in next[0] for the check below.
        assertTrue(Server.until(() -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        // The offline-mode value was carried over to the new key.
        assertEquals(FirebaseConstants.FB_OFFLINEMODE_OFFLINE,
                Server.read(FirebaseConstants.FB_CHILD_USERS, newId, FirebaseConstants.FB_USER_OFFLINEMODE));
        for (String groupId : new String[] {"g1", "g2"}) {
            // Each group's users map now has only the new key, so the old key was removed, not
            // copied.
            assertEquals(Collections.singleton(newId), ((Map<?, ?>) Server.read(FirebaseConstants.FB_CHILD_GROUPS,
                    groupId, FirebaseConstants.FB_GROUP_PARAM_USERS)).keySet());
        }
    }

    @Test
    public void wrongStoredPasswordShowsTheBadCredentialsDialog() throws Exception {
        // The auth account exists with another password, so sign-in fails with bad credentials.
        SplashActivity splash = startWithStoredPassword("an-old-password");

        // Nothing is started while the dialog is up.
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.txt_error_badpassword),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The neutral button is the way out of the dialog, and it opens validation.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals("com.vallano.criptoo.newdesign.init.validation.ValidationActivity",
                next.getComponent().getClassName());
    }
}
