package com.vallano.criptoo.newdesign.pincode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.vallano.criptoo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The PIN made after registration (type 0); a wrong PIN refused, the right one gives
 * RESULT_OK for unlock (4), change (2) and confirm (1); the locked notice.
 */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    private static final int[] DIGITS = {R.id.pin_code_button_0, R.id.pin_code_button_1, R.id.pin_code_button_2,
            R.id.pin_code_button_3, R.id.pin_code_button_4, R.id.pin_code_button_5, R.id.pin_code_button_6,
            R.id.pin_code_button_7, R.id.pin_code_button_8, R.id.pin_code_button_9};

    @Test
    public void createUnlockChangeConfirm() {
        // Create, as ValidationFragment starts it after registration
        PinLockActivity create = start(0);
        type(create, "1234");
        type(create, "1234");
        assertResultOk(create);

        // Unlock hidden chats, as MainActivity and ChatsFragment start it: wrong, then right
        PinLockActivity unlock = start(4);
        type(unlock, "9999");
        assertFalse(unlock.isFinishing());
        assertEquals(unlock.getString(R.string.txt_pincode_wrong),
                ((TextView) unlock.findViewById(R.id.pin_code_step_textview)).getText().toString());
        type(unlock, "1234");
        assertResultOk(unlock);

        // Change, from Settings: current PIN, then the new one twice
        PinLockActivity change = start(2);
        type(change, "1234");
        type(change, "5678");
        type(change, "5678");
        assertResultOk(change);

        // Confirm before deleting the account: the old PIN no longer opens it
        PinLockActivity confirm = start(1);
        type(confirm, "1234");
        assertFalse(confirm.isFinishing());
        type(confirm, "5678");
        assertResultOk(confirm);

        // The locked notice shows and closes itself after a second
        LockedDialog locked = new LockedDialog(Robolectric.buildActivity(Activity.class).setup().get());
        locked.show();
        assertTrue(locked.isShowing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(locked.isShowing());
    }

    private static PinLockActivity start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinLockActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("enable_fingerprint", true);
        return Robolectric.buildActivity(PinLockActivity.class, intent).setup().get();
    }

    private static void type(PinLockActivity activity, String pin) {
        for (char c : pin.toCharArray()) {
            activity.findViewById(DIGITS[c - '0']).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private static void assertResultOk(PinLockActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }
}
