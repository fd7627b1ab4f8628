/*
 * Drives the Settings screen of a registered user through one long scenario in which each step
 * depends on the state the previous one left. A chat row is seeded in the local database and a PIN
 * is stored. List picks and taps then go through Registered's helpers, and each result is read
 * back from SharedPrefUtil, the navigation destination or the chat list. The premium flag is
 * written straight into the preferences midway, so the steps before it run unpaid and those after
 * it run paid.
 */
package com.vallano.criptoo.newdesign.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.CheckBoxPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chatlist.ChatListItem;
import com.vallano.criptoo.data.chatlist.ChatListItemManager;
import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.di.app.LocalData;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * While unpaid, dark mode and the encryption styles 9-12 open the premium screen and change
 * nothing; styles 1-8 change the cover text. Paid (set by the test), style 12 takes a custom key
 * that the locked chat list shows as cover text, and dark mode switches the theme.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptionStyleAndDarkModeTest {

    /**
     * The phone number is encoded here because the same encoded string is the key both in the
     * database row and in ChatListItemManager.
     */
    private static final String CHAT = StringUtils.encodeString("0034600222444");

    @Test
    public void premiumStylesAndDarkModeAreGatedFreeStylesAndCustomKeyChangeTheCoverText() throws Exception {
        DatabaseRepository database = LocalData.repository();
        // Inserted before MainActivity starts so that the chat list has a row to show cover text
        // for when it is locked later.
        LocalData.onWorker(() -> database.insertChatListItem(new ChatListItem(CHAT, StringUtils.encodeString("Ana"),
                System.currentTimeMillis(), 0)));
        MainActivity main = Registered.startMain();
        // The stored PIN is the one typed through typePin when the locked chat list is opened
        // again near the end.
        new SharedPrefUtil(main).saveString("pin_code", StringUtils.encodeString("2580"));
        SettingsFragment settings = Registered.openSettings(main);
        SharedPrefUtil prefs = new SharedPrefUtil(main);
        // A per-chat key is set so that the next step can show that picking a free style clears
        // it.
        ChatListItemManager.setEncryptedKey(main, CHAT, "1");

        Registered.pick(settings, "encryption_style", "7");
        assertEquals("7", prefs.getString("encryption_style", "1"));
        // Picking a free style stores the new value and removes the per-chat key set above, so it
        // now reads null.
        assertNull(ChatListItemManager.getEncryptedKey(main, CHAT));

        // Style 10 is in the premium range, so the pick navigates instead of being stored, and the
        // stored style is still 7.
        Registered.pick(settings, "encryption_style", "10");
        assertEquals(R.id.premiumDialogFragment, Registered.destination(main));
        assertEquals("7", prefs.getString("encryption_style", "1"));
        main.onBackPressed();
        ShadowLooper.idleMainLooper();

        // The fragment is fetched again after going back rather than reusing the old reference.
        settings = (SettingsFragment) Registered.shown(main);
        Registered.tap(settings, "dark_mode");
        assertEquals(R.id.premiumDialogFragment, Registered.destination(main));
        assertFalse(prefs.getBoolean("dark_mode", false));
        main.onBackPressed();
        ShadowLooper.idleMainLooper();

        settings = (SettingsFragment) Registered.shown(main);
        // The checkbox must not have flipped either, not only the stored flag.
        assertFalse(((CheckBoxPreference) settings.findPreference("dark_mode")).isChecked());
        // Paid from here on, so style 12 opens the custom key dialog instead of the premium
        // screen.
        prefs.saveBoolean("criptoo_premium", true);
        Registered.pick(settings, "encryption_style", "12");
        Dialog keyDialog = Registered.latestDialog();
        // The key mixes two characters written as surrogate pairs with one plain letter. The
        // stored form below puts '@' after each whole code point, so no pair is split: three code
        // points become six chars plus three separators.
        Registered.find(keyDialog.getWindow().getDecorView(), EditText.class).setText("\uD83D\uDE00a\uD80C\uDC00");
        // button1 is the dialog's positive button, which confirms the key.
        keyDialog.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("12", prefs.getString("encryption_style", "1"));
        assertEquals("\uD83D\uDE00@a@\uD80C\uDC00@", prefs.getString("custom_encrypt_key", "-1"));

        main.findViewById(R.id.chatsFragmentNew).performClick();
        ShadowLooper.idleMainLooper();
        View chats = Registered.shown(main).getView();
        // ivLock locks the chat list, and names are replaced by cover text built from the custom
        // key.
        chats.findViewById(R.id.ivLock).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = chats.findViewById(R.id.rvChats);
        // Measured and laid out by hand so that getChildAt(0) returns a bound row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        String cover = ((TextView) rows.getChildAt(0).findViewById(R.id.tvChatName)).getText().toString();
        // The cover is exactly fifteen code points, each one of the key's three characters, and
        // none of the '@' separators appears in it.
        assertTrue(cover, cover.matches("(\uD83D\uDE00|a|\uD80C\uDC00){15}"));

        // Unlocking asks for the PIN stored above, and Settings is reopened because the chats tab
        // is now shown.
        chats.findViewById(R.id.ivLock).performClick();
        Registered.typePin(main, "2580");
        settings = Registered.openSettings(main);

        // Paid now, the same tap that was gated earlier stores the flag and switches the night
        // mode.
        Registered.tap(settings, "dark_mode");
        assertTrue(prefs.getBoolean("dark_mode", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The default night mode is process-wide static state, so it is put back to keep later
        // tests from starting in dark mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
