package com.vallano.criptoo.newdesign.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 20: the read-confirmation switch is confirmed by the server; the allow and deny lists open
 * the premium screen while unpaid, and once paid a picked contact goes to the list and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadConfirmationTest {

    private static final String ANA = StringUtils.encodeString("0034600222444");
    private static final String BOB = StringUtils.encodeString("0034600222555");

    @Test
    public void switchIsStoredAfterTheServerAndListsArePremiumGated() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        DatabaseRepository database = Registered.database();
        Registered.onWorker(() -> {
            database.inserContactItem(new ContactItem(StringUtils.encodeString("Ana"), ANA));
            database.inserContactItem(new ContactItem(StringUtils.encodeString("Bob"), BOB));
            return null;
        });
        MainActivity main = Registered.startMain();
        SharedPrefUtil prefs = new SharedPrefUtil(main);
        Registered.tap(Registered.openSettings(main), "read_confirmation_screen");
        assertEquals(R.id.readConfirmationDialogFragment, Registered.destination(main));
        View screen = Registered.shown(main).getView();

        SwitchCompat readSwitch = screen.findViewById(R.id.tvCheck);
        assertTrue(readSwitch.isChecked());
        readSwitch.performClick();
        Registered.waitFor(() -> !prefs.getBoolean("read_confirmation", true));
        assertEquals(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS, Registered.read(
                "connections/" + Registered.ME + "/" + ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS));

        screen.findViewById(R.id.tvAddNewAllow).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.premiumDialogFragment, Registered.destination(main));
        main.onBackPressed();
        ShadowLooper.idleMainLooper();

        prefs.saveBoolean("criptoo_premium", true);
        View lists = Registered.shown(main).getView();
        Registered.waitFor(() -> {
            lists.findViewById(R.id.tvAddNewDeny).performClick();
            ShadowLooper.idleMainLooper();
            return main.getSupportFragmentManager().findFragmentByTag("FRAGMENT") != null;
        });
        AddReadConfirmationUserDialogFragment picker = (AddReadConfirmationUserDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("FRAGMENT");
        RecyclerView contacts = picker.getView().findViewById(R.id.rvContacts);
        assertEquals(2, contacts.getAdapter().getItemCount());
        contacts.getChildAt(1).performClick();
        Registered.waitFor(() -> prefs.getPreferenceUsersMap("pref_blocked_users") != null);

        assertEquals(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS,
                Registered.read("connections/" + Registered.ME + "/" + ConfigParams.FirebaseConstants.FB_CHILD_USERS + "/" + BOB));
        assertTrue(prefs.getPreferenceConctactItemMap("pref_blocked_contacts").containsKey(BOB));
        assertFalse(prefs.getPreferenceConctactItemMap("pref_blocked_contacts").containsKey(ANA));
        RecyclerView deny = lists.findViewById(R.id.rvDeny);
        assertEquals(1, deny.getAdapter().getItemCount());
    }
}
