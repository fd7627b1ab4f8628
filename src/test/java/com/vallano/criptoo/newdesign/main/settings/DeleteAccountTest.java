/*
 * Tests deleting the account from settings: the delete preference, then OK in the confirm dialog,
 * starts PinLockActivity for a result with type 1. A cancelled PIN sends no request and keeps the
 * user's number. The correct PIN makes the app POST to the endpoint named by a system property,
 * pointed here at a MockWebServer. A 200 answer must finish MainActivity, start SplashActivity,
 * remove the stored password, record the erased number and empty the contacts table.
 */
package com.vallano.criptoo.newdesign.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.di.app.LocalData;
import com.vallano.criptoo.newdesign.init.SplashActivity;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.pincode.PinLockActivity;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Delete account. A cancelled PIN deletes nothing; after the confirm dialog and the PIN,
 * the app posts to the delete endpoint (a server on this machine here); on success the local data
 * is wiped and the app restarts at SplashActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    /**
     * A local HTTP server that records each request and replies with the queued responses in
     * order.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        // Clearing the property keeps a later test from posting to this server after it is shut
        // down.
        System.clearProperty("criptoo.deleteaccount.url");
        server.shutdown();
    }

    /** Delete account, OK in the confirm dialog: the PIN screen opens for confirmation (type 1). */
    private static PinLockActivity askForThePin(SettingsFragment settings, ShadowActivity shadow) {
        Registered.tap(settings, "pref_delete_account");
        // android.R.id.button1 is the dialog's positive button, here the OK that confirms
        // deletion.
        Registered.latestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        // The PIN screen is started for a result; type 1 asks it to confirm a PIN rather than set
        // one.
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        assertEquals(1, asked.getIntExtra("type", -1));
        // Built with the captured intent, so it runs exactly as the settings screen asked.
        return Robolectric.buildActivity(PinLockActivity.class, asked).setup().get();
    }

    private static void answer(ShadowActivity shadow, PinLockActivity pin) {
        assertTrue(pin.isFinishing());
        // Feeds the PIN screen's result code back to MainActivity, matched to the request by the
        // original intent.
        shadow.receiveResult(pin.getIntent(), Shadows.shadowOf(pin).getResultCode(), null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void confirmedDeletionCallsTheEndpointWipesLocalDataAndRestarts() throws Exception {
        // The 200 is queued before start(), so the first request gets it.
        server.enqueue(new MockResponse().setResponseCode(200));
        server.start();
        System.setProperty("criptoo.deleteaccount.url", server.url("/deleteUserAccount").toString());
        DatabaseRepository database = LocalData.repository();
        // Two stored contacts give the wipe something to remove.
        LocalData.onWorker(() -> {
            database.inserContactItem(new ContactItem(StringUtils.encodeString("Ana"), StringUtils.encodeString("0034600222444")));
            database.inserContactItem(new ContactItem(StringUtils.encodeString("Bob"), StringUtils.encodeString("0034600222555")));
            return null;
        });
        MainActivity main = Registered.startMain();
        // The PIN is stored encoded; typing 2, 5, 8, 0 must match it.
        new SharedPrefUtil(main).saveString("pin_code", StringUtils.encodeString("2580"));
        SettingsFragment settings = Registered.openSettings(main);
        ShadowActivity shadow = Shadows.shadowOf(main);

        PinLockActivity pin = askForThePin(settings, shadow);
        pin.findViewById(R.id.btn_cancel).performClick();
        answer(shadow, pin);
        // Cancelling must reach the endpoint with nothing within 2 s, and leave the stored number
        // as it was.
        assertNull(server.takeRequest(2, TimeUnit.SECONDS));
        assertEquals(Registered.ME, new SharedPrefUtil(main).getString("user_phone_number", "-"));

        pin = askForThePin(settings, shadow);
        for (int digit : new int[]{2, 5, 8, 0}) {
            pin.onKeyboardClick(digit);
        }
        answer(shadow, pin);

        // Waits up to 10 s; the user's number travels as the "user" query parameter.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals(Registered.ME, request.getRequestUrl().queryParameter("user"));
        assertTrue(Server.until(() -> main.isFinishing()));
        Intent restart = shadow.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        SharedPrefUtil prefs = new SharedPrefUtil(main);
        // The stored password must be gone, so the default "-" comes back, while the erased number
        // is kept under "erasingPhone".
        assertEquals("-", prefs.getString("user_password_1", "-"));
        assertEquals(Registered.ME, prefs.getString("erasingPhone", "-"));
        assertTrue(Server.until(() -> {
            try {
                // The repository is read on a worker; the checked exception is wrapped because the
                // lambda given to Server.until cannot throw it.
                return LocalData.onWorker(() -> database.getContactItemList().isEmpty());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }
}
