/*
 * Checks that a screenshot taken with a conversation open sends a single notice. The test opens
 * the conversation fragment for the other phone, then fires two media store change notifications
 * for the same image. The other user's node then has to hold exactly one pending chat entry whose
 * decoded media type is "4" and whose content is the app's screenshot text.
 */
package com.vallano.criptoo.newdesign.main;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.navigation.Navigation;

import com.vallano.criptoo.R;
import com.vallano.criptoo.testing.ReturningUser;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/** A screenshot taken while a conversation is open sends the screenshot notice to that chat. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotNoticeTest {

    @After
    public void leave() {
        SignedIn.closeAll();
    }

    @Test
    public void aScreenshotInAnOpenChatSendsOneNotice() {
        String other = StringUtils.encodeString("0034600500002");
        SignedIn.otherPhone("0034600500002", "token-500002");
        ReturningUser.store("0034600500001");
        ReturningUser.storeNumber("0034600500001");
        MainActivity main = SignedIn.startMain().get();
        Bundle chat = new Bundle();
        chat.putString("conversationId", other);
        // The conversation is opened by passing the encoded number under "conversationId" to the
        // nav controller.
        Navigation.findNavController(main, R.id.nav_host_fragment).navigate(R.id.conversationFragment, chat);
        ShadowLooper.idleMainLooper();

        // the system saves a screenshot: the media store tells of the new image twice, as it does
        Uri shot = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "41");
        main.getContentResolver().notifyChange(shot, null);
        // The second notification for the same URI must not add a second notice, which the size
        // check of 1 below confirms.
        main.getContentResolver().notifyChange(shot, null);
        ShadowLooper.idleMainLooper();

        // Pending entries live under users/<encoded number>/chats, and each value is a map of
        // encoded fields.
        Map<?, ?> waiting = (Map<?, ?>) Server.read("users/" + other + "/chats");
        assertEquals(1, waiting.size());
        Map<?, ?> notice = (Map<?, ?>) waiting.values().iterator().next();
        // Stored fields are encoded, so each one is decoded before comparing with "4" and the
        // screenshot string.
        assertEquals("4", StringUtils.decodeString((String) notice.get("mediaType")));
        assertEquals(main.getString(R.string.txt_infomessage_screenshot), StringUtils.decodeString((String) notice.get("content")));
    }
}
