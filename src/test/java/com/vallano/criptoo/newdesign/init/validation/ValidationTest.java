package com.vallano.criptoo.newdesign.init.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.init.SplashActivity;
import com.vallano.criptoo.newdesign.init.migration.MigrationActivity;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.pincode.PinLockActivity;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Country, number, terms (read from Storage), the code the auth stand-in issued, registration,
 * then PIN creation (type 0) and migration. No number, a number with the terms switch off and a wrong
 * code are refused. After a reinstall the same number validates again and the next start signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    private ValidationActivity activity;

    @Test
    public void validateAndRegister() {
        FirebaseStorage.getInstance().getReferenceFromUrl("gs://bucket").child("criptoolegal.html")
                .putBytes("<html><body>Terms</body></html>".getBytes(StandardCharsets.UTF_8));
        activity = Robolectric.buildActivity(ValidationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // Country from the picker
        chooseSpain();

        // The terms, read from Storage into the web view, and back
        click(R.id.tvTerms);
        ShadowLooper.idleMainLooper();
        assertShown(R.id.clLegalContainer);
        String url = Shadows.shadowOf((WebView) activity.findViewById(R.id.wvTerms)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://") && url.endsWith("criptoolegal.html"));
        click(R.id.ivBackButton);

        // No number, then a number with the terms switch off: both refused, no code asked for,
        // Next stays usable
        ((SwitchCompat) activity.findViewById(R.id.cbTerms)).setChecked(true);
        click(R.id.btnNext);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.btnNext).isEnabled());
        ((SwitchCompat) activity.findViewById(R.id.cbTerms)).setChecked(false);
        ((TextView) activity.findViewById(R.id.etPhoneNumber)).setText("612345678");
        click(R.id.btnNext);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.btnNext).isEnabled());
        assertShown(R.id.clEnterPhoneContainer);
        assertTrue(ShadowLog.getLogsForTag("PhoneAuthProvider").isEmpty());

        // A wrong code is refused with its dialog, back to the phone screen
        String code = requestCode();
        ((TextView) activity.findViewById(R.id.etPinCode)).setText(code.equals("000000") ? "111111" : "000000");
        click(R.id.btnNextCode);
        ShadowLooper.idleMainLooper();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        String message = ((TextView) refused.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("verification code"));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        refused.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertShown(R.id.clEnterPhoneContainer);

        // The right code registers the account and opens PIN creation
        ((TextView) activity.findViewById(R.id.etPhoneNumber)).setText("612345678");
        ((TextView) activity.findViewById(R.id.etPinCode)).setText(requestCode());
        click(R.id.btnNextCode);
        ShadowLooper.idleMainLooper();
        Intent pin = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(pin);
        assertEquals(PinLockActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals(0, pin.getIntExtra("type", -1));

        // The PIN made, migration follows
        Shadows.shadowOf(activity).receiveResult(pin, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(MigrationActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A reinstall: the number, already registered, validates again and the next start signs in
        new SharedPrefUtil(activity).clear();
        FirebaseAuth.getInstance().signOut();
        activity = Robolectric.buildActivity(ValidationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        chooseSpain();
        ((TextView) activity.findViewById(R.id.etPhoneNumber)).setText("612345678");
        ((TextView) activity.findViewById(R.id.etPinCode)).setText(requestCode());
        click(R.id.btnNextCode);
        ShadowLooper.idleMainLooper();
        assertEquals(PinLockActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        new SharedPrefUtil(activity).saveBoolean("SHOW_WALKTHGOURH", false);
        FirebaseAuth.getInstance().signOut();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinStepSurvivesARestartAfterTheCodeWasRequested() {
        activity = Robolectric.buildActivity(ValidationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        chooseSpain();
        ((TextView) activity.findViewById(R.id.etPhoneNumber)).setText("612345678");
        String code = requestCode();

        // The process restarts on the PIN step: the screen reopens there and the code registers
        activity = Robolectric.buildActivity(ValidationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertShown(R.id.clEnterPinContainer);
        ((TextView) activity.findViewById(R.id.etPinCode)).setText(code);
        click(R.id.btnNextCode);
        ShadowLooper.idleMainLooper();
        assertEquals(PinLockActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Registered, the id is gone: a new validation screen opens on the phone step
        activity = Robolectric.buildActivity(ValidationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertShown(R.id.clEnterPhoneContainer);
    }

    private void chooseSpain() {
        click(R.id.ctvCountrySelector);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.getListView();
        int spain = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().endsWith("(+34)")
                    && list.getAdapter().getItem(i).toString().startsWith("Spain")) {
                spain = i;
            }
        }
        list.performItemClick(null, spain, spain);
        ShadowLooper.idleMainLooper();
        assertEquals("+34", text(R.id.etPrefix));
    }

    /** Terms on, Next: returns the code the auth stand-in issued (it writes it to the log). */
    private String requestCode() {
        ((SwitchCompat) activity.findViewById(R.id.cbTerms)).setChecked(true);
        click(R.id.btnNext);
        ShadowLooper.idleMainLooper();
        assertShown(R.id.clEnterPinContainer);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg, msg.contains("+34"));
        return msg.substring(msg.lastIndexOf(": ") + 2);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertShown(int id) {
        assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }
}
