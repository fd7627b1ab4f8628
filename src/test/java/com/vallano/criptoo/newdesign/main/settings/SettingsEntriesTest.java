/*
 * Walks the Settings entries one after another in a single activity. After each tap or pick it
 * checks the stored preference, the server value, or the Intent or fragment the entry produced.
 * Fingerprint hardware and permission are faked, and the legal page is uploaded to Storage, before
 * startMain runs. That way the fingerprint box starts checked and the legal screen has a page to
 * load. Started activities are taken from the activity shadow in the order the taps produce them.
 */
package com.vallano.criptoo.newdesign.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.CheckBoxPreference;

import com.google.firebase.storage.FirebaseStorage;
import com.vallano.criptoo.newdesign.aux.GeneralConditionsFragment;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.newdesign.init.TutorialActivity;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.pincode.PinLockActivity;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/**
 * Offline mode (confirmed by the server), lock timing, delete-after, fingerprint, change
 * passcode, help, contact, FAQ and legal from the Settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsEntriesTest {

    @Test
    public void eachEntryStoresItsValueOrOpensItsScreen() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE)))
                .setIsHardwareDetected(true);
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // The legal screen later loads this file from Storage, so it is put there before the
        // activity starts.
        FirebaseStorage.getInstance().getReferenceFromUrl("gs://your-project-id.appspot.com")
                .child("criptoolegal.html").putBytes("<p>Terms</p>".getBytes(StandardCharsets.UTF_8));
        MainActivity main = Registered.startMain();
        SettingsFragment settings = Registered.openSettings(main);
        SharedPrefUtil prefs = new SharedPrefUtil(main);
        ShadowActivity shadow = Shadows.shadowOf(main);

        Registered.tap(settings, "enable_offline_mode");
        // Offline mode is written to the server as the encoded "1" under this user, and the
        // preference mirrors it.
        assertEquals(StringUtils.encodeString("1"),
                Server.read("users/" + Registered.ME + "/" + ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE));
        assertTrue(prefs.getBoolean(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE, false));

        Registered.pick(settings, "whentoencrypt", "3");
        // Each default passed to getString differs from the picked value, so a missed write fails
        // the check.
        assertEquals("3", prefs.getString("whentoencrypt", "2"));
        Registered.pick(settings, "changetime_key", "7");
        assertEquals("7", prefs.getString("changetime_key", "9999"));

        assertTrue(((CheckBoxPreference) settings.findPreference("enable_fingerprint_auth")).isChecked());
        Registered.tap(settings, "enable_fingerprint_auth");
        // The tap turns the checked box off.
        assertFalse(prefs.getBoolean("enable_fingerprint_auth", true));

        Registered.tap(settings, "change_passcode");
        Intent pin = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PinLockActivity.class.getName(), pin.getComponent().getClassName());
        // Change passcode starts the PIN screen for a result, with the int extra type set to 2.
        assertEquals(2, pin.getIntExtra("type", -1));
        // An OK result from the PIN screen leads to the confirmation toast checked below.
        shadow.receiveResult(pin, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(com.vallano.criptoo.R.string.preference_fingerprintenable_prompt_changeok),
                ShadowToast.getTextOfLatestToast());

        Registered.tap(settings, "preference_help");
        Intent help = shadow.getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), help.getComponent().getClassName());
        // The tutorial is started with nextactivity set to mainactivity.
        assertEquals("mainactivity", help.getStringExtra("nextactivity"));

        Registered.tap(settings, "preference_contact");
        // The mail Intent arrives wrapped in a chooser, and EXTRA_INTENT holds the inner
        // ACTION_SENDTO Intent with a mailto Uri.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("contact@app.example", mail.getData().getSchemeSpecificPart());

        Registered.tap(settings, "preference_faqs");
        Intent faq = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        // The FAQ opens as a plain view Intent on its web address.
        assertEquals("https://app.example/faq/", faq.getData().toString());

        Registered.tap(settings, "preference_legal");
        // Polled until the fragment with tag FRAGMENT is present, since it is not there right
        // after the tap returns.
        assertTrue(Server.until(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT") != null));
        DialogFragment legal = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT");
        assertTrue(legal instanceof GeneralConditionsFragment);
        WebView page = Registered.find(legal.getDialog().getWindow().getDecorView(), WebView.class);
        // The last loaded URL ends with the Storage file's name, and the message shows the full
        // URL if it does not.
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl(), Shadows.shadowOf(page).getLastLoadedUrl()
                .endsWith("criptoolegal.html"));
        // Recreated, as on a rotation, the screen shows the same legal page again.
        main.recreate();
        // Server.idle is called so the recreated dialog has loaded its page before it is read.
        Server.idle();
        WebView again = Registered.find(Registered.latestDialog().getWindow().getDecorView(), WebView.class);
        // The new WebView loaded the same URL as the one before the recreate.
        assertEquals(Shadows.shadowOf(page).getLastLoadedUrl(), Shadows.shadowOf(again).getLastLoadedUrl());
    }
}
