package com.vallano.criptoo.newdesign.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Job 11: a one-to-one conversation with another phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OneToOneConversationTest {
    private static final String ME = "0034600000001";
    private static final String ANA = "0034600000002";

    @After
    public void leave() {
        Phones.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void textGoesBothWaysEncryptedWithTicksAndStatus() {
        Phones.reset();
        Phones.registerNode(ANA);
        MainActivity main = Phones.startRegistered(ME);
        ConversationFragment conversation = Phones.openConversation(main, Phones.id(ANA));
        View screen = conversation.getView();
        TextView box = screen.findViewById(R.id.etMessage);
        View send = screen.findViewById(R.id.btnSend);
        RecyclerView list = screen.findViewById(R.id.rvConversation);

        // Send with an empty box: nothing goes out.
        Phones.press(send, 50);
        assertNull(Phones.read(Phones.users().child(Phones.id(ANA)).child(FirebaseConstants.FB_CHILD_CHATS)));

        box.setText("Hola Ana");
        Phones.press(send, 50);
        Map<String, Object> chats = (Map<String, Object>) Phones.read(
                Phones.users().child(Phones.id(ANA)).child(FirebaseConstants.FB_CHILD_CHATS));
        assertEquals(1, chats.size());
        String sentId = chats.keySet().iterator().next();
        Map<String, Object> sent = (Map<String, Object>) chats.get(sentId);
        assertNotEquals("Hola Ana", sent.get(FirebaseConstants.FB_MESSAGE_PARAM_CONTENT));
        assertEquals("Hola Ana", StringUtils.decodeString((String) sent.get(FirebaseConstants.FB_MESSAGE_PARAM_CONTENT)));
        assertTrue(Phones.until(() -> box.getText().length() == 0 && Phones.find(list, "Hola Ana") != null));
        ChatItem mine = Phones.item(list, sentId);
        assertEquals(0, mine.getReceived());
        assertEquals(0, Phones.statusDot(list, sentId));

        // Ana's phone receives it, then reads it: it writes the status the sender listens to.
        Phones.db().child(FirebaseConstants.FB_MESSAGESTATUS).child(Phones.id(ME)).child(sentId).child(Phones.id(ANA))
                .child(FirebaseConstants.FB_RECEIVED).setValue(ServerValue.TIMESTAMP);
        assertTrue(Phones.until(() -> Phones.item(list, sentId).getReceived() == 1));
        mine = Phones.item(list, sentId);
        assertEquals(0, mine.getRead());
        assertEquals(R.drawable.chat_dot_received, Phones.statusDot(list, sentId));
        Phones.db().child(FirebaseConstants.FB_MESSAGESTATUS).child(Phones.id(ME)).child(sentId).child(Phones.id(ANA))
                .child(FirebaseConstants.FB_READ).setValue(ServerValue.TIMESTAMP);
        assertTrue(Phones.until(() -> Phones.item(list, sentId).getRead() == 1));
        assertEquals(R.drawable.chat_dot_read, Phones.statusDot(list, sentId));

        // Ana types: her app writes writing/<me>/<ana>.
        TextView status = screen.findViewById(R.id.tvConnectionStatus);
        Phones.db().child(FirebaseConstants.FB_CONNECTIONS_WRITING).child(Phones.id(ME)).child(Phones.id(ANA))
                .child(Phones.id(ANA)).setValue(Phones.id(ANA));
        Phones.idle();
        assertEquals(main.getString(R.string.info_chat_writing), status.getText().toString());
        assertEquals(View.VISIBLE, status.getVisibility());

        // Ana's answer arrives, is shown decrypted and leaves the server.
        String answerId = Phones.sendText(ANA, ME, "Hola! Que tal?");
        Phones.db().child(FirebaseConstants.FB_CONNECTIONS_WRITING).child(Phones.id(ME)).child(Phones.id(ANA))
                .child(Phones.id(ANA)).removeValue();
        assertTrue(Phones.until(() -> Phones.find(list, "Hola! Que tal?") != null));
        assertTrue(Phones.until(() -> Phones.read(Phones.users().child(Phones.id(ME))
                .child(FirebaseConstants.FB_CHILD_CHATS).child(answerId)) == null));
        DatabaseReference answerStatus = Phones.db().child(FirebaseConstants.FB_MESSAGESTATUS)
                .child(Phones.id(ANA)).child(answerId).child(Phones.id(ME));
        assertTrue(Phones.until(() -> ((Long) Phones.read(answerStatus.child(FirebaseConstants.FB_RECEIVED))) > 0
                && ((Long) Phones.read(answerStatus.child(FirebaseConstants.FB_READ))) > 0));

        // Ana is online: her app writes connections/<ana>/lastConnected.
        assertEquals(View.GONE, status.getVisibility());
        Phones.db().child(FirebaseConstants.FB_CONNECTIONS).child(Phones.id(ANA)).child(FirebaseConstants.FB_LASTCONNECTED)
                .setValue(ServerValue.TIMESTAMP);
        assertTrue(Phones.until(() -> status.getVisibility() == View.VISIBLE));
        assertNotEquals(main.getString(R.string.info_chat_writing), status.getText().toString());
    }
}
