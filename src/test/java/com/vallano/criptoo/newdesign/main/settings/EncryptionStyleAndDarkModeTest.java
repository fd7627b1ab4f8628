package com.vallano.criptoo.newdesign.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.CheckBoxPreference;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chatlist.ChatListItemManager;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 19: while unpaid, dark mode and the encryption styles 9-12 open the premium screen and change
 * nothing; styles 1-8 change the cover text. Paid (set by the test), style 12 takes a custom key
 * and dark mode switches the theme.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptionStyleAndDarkModeTest {

    @Test
    public void premiumStylesAndDarkModeAreGatedFreeStylesAndCustomKeyChangeTheCoverText() {
        MainActivity main = Registered.startMain();
        SettingsFragment settings = Registered.openSettings(main);
        SharedPrefUtil prefs = new SharedPrefUtil(main);
        ChatListItemManager.setEncryptedKey(main, "chat-1", "1");

        Registered.pick(settings, "encryption_style", "7");
        assertEquals("7", prefs.getString("encryption_style", "1"));
        assertNull(ChatListItemManager.getEncryptedKey(main, "chat-1"));

        Registered.pick(settings, "encryption_style", "10");
        assertEquals(R.id.premiumDialogFragment, Registered.destination(main));
        assertEquals("7", prefs.getString("encryption_style", "1"));
        main.onBackPressed();
        ShadowLooper.idleMainLooper();

        settings = (SettingsFragment) Registered.shown(main);
        Registered.tap(settings, "dark_mode");
        assertEquals(R.id.premiumDialogFragment, Registered.destination(main));
        assertFalse(prefs.getBoolean("dark_mode", false));
        main.onBackPressed();
        ShadowLooper.idleMainLooper();

        settings = (SettingsFragment) Registered.shown(main);
        assertFalse(((CheckBoxPreference) settings.findPreference("dark_mode")).isChecked());
        prefs.saveBoolean("criptoo_premium", true);
        Registered.pick(settings, "encryption_style", "12");
        Dialog keyDialog = Registered.latestDialog();
        Registered.find(keyDialog.getWindow().getDecorView(), EditText.class).setText("\uD83D\uDE00ab");
        keyDialog.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("12", prefs.getString("encryption_style", "1"));
        assertEquals("\uD83D\uDE00@a@b@", prefs.getString("custom_encrypt_key", "-1"));

        ChatListItemManager.setEncryptedKey(main, "chat-1", prefs.getString("encryption_style", "1"));
        String cover = ChatListItemManager.getEncryptedKey(main, "chat-1");
        assertTrue(cover, cover.matches("(\uD83D\uDE00|a|b){15}"));

        Registered.tap(settings, "dark_mode");
        assertTrue(prefs.getBoolean("dark_mode", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
