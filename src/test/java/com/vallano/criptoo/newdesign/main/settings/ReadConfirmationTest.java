/*
 * Two scenarios around the read-confirmation screen reached from Settings. The first starts with
 * contacts refused and grants them through the rationale dialog. It then checks that the switch
 * and the deny list change the preferences only after the server writes, that the lists open the
 * premium screen until the flag is set, and that a recreate drops an open picker. The second seeds
 * the server and preferences before start so that a user blocked from his profile and a user on
 * the deny list coexist. It then checks that removing the latter leaves the former blocked. Both
 * scenarios delete through deleteFirstDenied.
 */
package com.vallano.criptoo.newdesign.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.contacts.PreferenceUserItem;
import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.di.app.LocalData;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

/**
 * Contacts refused at the first start are granted from Settings and the read-confirmation
 * screen opens; the switch is confirmed by the server; the allow and deny lists open the premium
 * screen while unpaid, and once paid a picked contact goes to the list and the server, and an edit
 * takes it off again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadConfirmationTest {

    /**
     * Encoded phone numbers used as user keys on the server and in the preference maps. Carl
     * appears only in the second test.
     */
    private static final String ANA = StringUtils.encodeString("0034600222444");
    private static final String BOB = StringUtils.encodeString("0034600222555");
    private static final String CARL = StringUtils.encodeString("0034600222666");

    @Test
    public void switchIsStoredAfterTheServerAndListsArePremiumGated() throws Exception {
        DatabaseRepository database = LocalData.repository();
        LocalData.onWorker(() -> {
            // Ana and Bob are the two contacts the picker will list.
            database.inserContactItem(new ContactItem(StringUtils.encodeString("Ana"), ANA));
            database.inserContactItem(new ContactItem(StringUtils.encodeString("Bob"), BOB));
            return null;
        });
        MainActivity main = Registered.startMain();
        SharedPrefUtil prefs = new SharedPrefUtil(main);
        // The permission request MainActivity made at start is answered as refused.
        ShadowActivity.PermissionsRequest atStart = Shadows.shadowOf(main).getLastRequestedPermission();
        Registered.answer(main, atStart, PackageManager.PERMISSION_DENIED);
        // With the rationale flag set, the Settings row shows an explanation dialog whose positive
        // button asks for the permission again.
        Shadows.shadowOf(main.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);

        Registered.tap(Registered.openSettings(main), "read_confirmation_screen");
        Registered.latestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // Granted in the shadow as well as answered, so later permission checks pass too.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Registered.answer(main, asked, PackageManager.PERMISSION_GRANTED);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.readConfirmationDialogFragment, Registered.destination(main));
        View screen = Registered.shown(main).getView();

        SwitchCompat readSwitch = screen.findViewById(R.id.tvCheck);
        // Read confirmation starts switched on.
        assertTrue(readSwitch.isChecked());
        readSwitch.performClick();
        // The preference turns false only after the server write, so it is polled rather than read
        // at once.
        assertTrue(Server.until(() -> !prefs.getBoolean("read_confirmation", true)));
        // Switching off writes the blocked status under the all-users child of this user's
        // connection node.
        assertEquals(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS, Server.read(
                "connections/" + Registered.ME + "/" + ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS));

        // Still unpaid, the allow button navigates to the premium screen.
        screen.findViewById(R.id.tvAddNewAllow).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.premiumDialogFragment, Registered.destination(main));
        main.onBackPressed();
        ShadowLooper.idleMainLooper();

        prefs.saveBoolean("criptoo_premium", true);
        View lists = Registered.shown(main).getView();
        // The deny button is clicked again on each poll until the picker fragment with tag
        // FRAGMENT exists.
        assertTrue(Server.until(() -> {
            lists.findViewById(R.id.tvAddNewDeny).performClick();
            ShadowLooper.idleMainLooper();
            return main.getSupportFragmentManager().findFragmentByTag("FRAGMENT") != null;
        }));
        AddReadConfirmationUserDialogFragment picker = (AddReadConfirmationUserDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("FRAGMENT");
        RecyclerView contacts = picker.getView().findViewById(R.id.rvContacts);
        // Both seeded contacts are listed, and row 1 is picked; the checks below show it is Bob.
        assertEquals(2, contacts.getAdapter().getItemCount());
        contacts.getChildAt(1).performClick();
        // The blocked-users map exists only once the server write for the picked contact has been
        // done.
        assertTrue(Server.until(() -> prefs.getPreferenceUsersMap("pref_blocked_users") != null));

        assertEquals(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS,
                Server.read("connections/" + Registered.ME + "/" + ConfigParams.FirebaseConstants.FB_CHILD_USERS + "/" + BOB));
        // Only the picked contact enters the local contact map, not Ana.
        assertTrue(prefs.getPreferenceConctactItemMap("pref_blocked_contacts").containsKey(BOB));
        assertFalse(prefs.getPreferenceConctactItemMap("pref_blocked_contacts").containsKey(ANA));
        RecyclerView deny = lists.findViewById(R.id.rvDeny);
        assertEquals(1, deny.getAdapter().getItemCount());

        // Once Bob's server entry is gone, the local map and the deny list no longer hold him
        // either.
        deleteFirstDenied(lists, deny);
        assertTrue(Server.until(() -> Server.read("connections/" + Registered.ME + "/"
                + ConfigParams.FirebaseConstants.FB_CHILD_USERS + "/" + BOB) == null));
        assertFalse(prefs.getPreferenceConctactItemMap("pref_blocked_contacts").containsKey(BOB));
        assertEquals(0, deny.getAdapter().getItemCount());

        // Recreated (a rotation) while the picker is shown, the screen drops it: its listener is lost.
        lists.findViewById(R.id.tvAddNewDeny).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Registered.latestDialog().isShowing());
        main.recreate();
        ShadowLooper.idleMainLooper();
        // The recreated activity does not show the picker dialog again.
        assertFalse(Registered.latestDialog().isShowing());
    }

    @Test
    public void removingADeniedContactKeepsASuperblockedUserBlocked() {
        // Contacts are granted before start, so this test has no refusal step.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        String users = "connections/" + Registered.ME + "/" + ConfigParams.FirebaseConstants.FB_CHILD_USERS + "/";
        String blocked = ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS;
        // Carl was blocked from his profile (superblocked); Bob is on the deny list.
        Server.root().child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(Registered.ME)
                .child(ConfigParams.FirebaseConstants.FB_USER_BLOCKED).child(CARL).setValue(CARL);
        // Both users start with the blocked status under the connection node. Only Carl also has
        // the user-blocked child written above.
        Server.root().child(users + CARL).setValue(blocked);
        Server.root().child(users + BOB).setValue(blocked);
        SharedPrefUtil prefs = new SharedPrefUtil(RuntimeEnvironment.getApplication());
        HashMap<String, PreferenceUserItem> deny = new HashMap<>();
        deny.put(BOB, new PreferenceUserItem(BOB, blocked));
        HashMap<String, ContactItem> denyContacts = new HashMap<>();
        denyContacts.put(BOB, new ContactItem(StringUtils.encodeString("Bob"), BOB));
        // Bob alone is on the local deny list, in both the user map and the contact map.
        prefs.savePreferenceUsersMap("pref_blocked_users", deny);
        prefs.savePreferenceContactItemMap("pref_blocked_contacts", denyContacts);
        // Paid before start, so the lists open without the premium screen.
        prefs.saveBoolean("criptoo_premium", true);
        MainActivity main = Registered.startMain();
        // After start, Carl is in the superblocked map, which was built from the server's
        // user-blocked child.
        assertTrue(prefs.getPreferenceUsersMap("pref_superblocked_users").containsKey(CARL));

        Registered.tap(Registered.openSettings(main), "read_confirmation_screen");
        View lists = Registered.shown(main).getView();
        RecyclerView denyList = lists.findViewById(R.id.rvDeny);
        assertEquals(1, denyList.getAdapter().getItemCount());
        deleteFirstDenied(lists, denyList);
        assertTrue(Server.until(() -> Server.read(users + BOB) == null));
        // Carl keeps his blocked status on the server and stays in the local blocked-users map,
        // although he was never on the deny list.
        assertEquals(blocked, Server.read(users + CARL));
        assertTrue(prefs.getPreferenceUsersMap("pref_blocked_users").containsKey(CARL));
    }

    /** Edit mode on, then the delete button of the deny list's first row. */
    private static void deleteFirstDenied(View lists, RecyclerView deny) {
        lists.findViewById(R.id.tvEdit).performClick();
        ShadowLooper.idleMainLooper();
        // Laid out by hand so that row 0 exists as a child view and its delete button can be
        // clicked.
        deny.measure(0, 0);
        deny.layout(0, 0, 1000, 1000);
        deny.getChildAt(0).findViewById(R.id.ivDelete).performClick();
    }
}
