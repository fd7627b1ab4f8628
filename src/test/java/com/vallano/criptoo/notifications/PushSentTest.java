/*
 * Sends one chat message from the signed-in app and checks both the push request it posts and the
 * message it leaves on the server. A MockWebServer plays the push service, and the test sets the
 * criptoo.push.url system property to its URL before the app starts. The other phone is registered
 * with its token, this phone is stored as a returning user, and MainActivity is opened on the
 * conversation with that phone. Text is typed and the send button is tapped, then the test checks
 * the recorded request body and the other phone's chats node.
 */
package com.vallano.criptoo.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.navigation.Navigation;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.main.SignedIn;
import com.vallano.criptoo.testing.ReturningUser;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.StringUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A message sent from a conversation posts its push, addressed to the receiver's token. */
@RunWith(RobolectricTestRunner.class)
public class PushSentTest {

    private final MockWebServer pushService = new MockWebServer();

    @After
    public void stop() throws Exception {
        // This runs after the test even when an assertion fails, so the next test starts with no
        // system property and a stopped server.
        SignedIn.closeAll();
        System.clearProperty("criptoo.push.url");
        pushService.shutdown();
    }

    @Test
    public void sendingAMessagePostsThePushToTheReceiversToken() throws Exception {
        pushService.start();
        System.setProperty("criptoo.push.url", pushService.url("/fcm/send").toString());
        String me = StringUtils.encodeString("0034600400001");
        String other = StringUtils.encodeString("0034600400002");
        SignedIn.otherPhone("0034600400002", "token-of-the-other-phone");
        ReturningUser.store("0034600400001");
        ReturningUser.storeNumber("0034600400001");
        MainActivity main = SignedIn.startMain().get();

        Bundle chat = new Bundle();
        chat.putString("conversationId", other);
        Navigation.findNavController(main, R.id.nav_host_fragment).navigate(R.id.conversationFragment, chat);
        // The looper must run here so the conversation fragment's views exist before etMessage and
        // btnSend are looked up.
        ShadowLooper.idleMainLooper();
        ((EditText) main.findViewById(R.id.etMessage)).setText("hola, ¿me oyes?");
        tap(main.findViewById(R.id.btnSend));
        ShadowLooper.idleMainLooper();

        // The call waits up to ten seconds and gives null on timeout, so a send that posts nothing
        // fails on the next assertion.
        RecordedRequest push = pushService.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(push);
        assertEquals("POST", push.getMethod());
        JSONObject payload = new JSONObject(push.getBody().readUtf8());
        assertEquals("token-of-the-other-phone", payload.getString("to"));
        // The receiver and sender fields carry the encoded ids made above, not the raw numbers.
        assertEquals(other, payload.getJSONObject("data").getString("receiver"));
        assertEquals(me, payload.getJSONObject("data").getString("sender"));
        // and the message itself waits for the other phone on the server
        Map<?, ?> waiting = (Map<?, ?>) Server.read("users/" + other + "/chats");
        // The test takes any one entry of the chats node; with one message sent, that entry is the
        // message.
        Map<?, ?> message = (Map<?, ?>) waiting.values().iterator().next();
        assertEquals("hola, ¿me oyes?", StringUtils.decodeString((String) message.get("content")));
    }

    /**
     * Sends a DOWN and then an UP event at the same point and time, so the button gets the click
     * through its touch handling. For a 200 by 100 button placed at (0, 0), both events land at
     * (100, 50).
     */
    private static void tap(View button) {
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            button.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
