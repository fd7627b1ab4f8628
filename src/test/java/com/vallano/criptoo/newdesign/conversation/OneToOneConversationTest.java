/*
 * Drives this phone's conversation screen against the Database replacement and plays the other
 * phone, Ana, by writing straight to the server paths her app writes. Sending from an empty box
 * stores nothing. A real message is stored encoded, and status timestamps written for it move the
 * row's dot from hidden to received to read. The test then raises and clears Ana's writing flag,
 * delivers her answer through Server.sendText, and checks that the answer is shown, taken off the
 * server and marked received and read. Last, a lastConnected write brings the connection status
 * back.
 */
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
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** A one-to-one conversation with another phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OneToOneConversationTest {
    /**
     * Server.id turns each number into the key this phone has in every users, messagestatus and
     * connections path below.
     */
    private static final String ME = "0034600000001";
    private static final String ANA = "0034600000002";

    @After
    public void leave() {
        // The replacement lives for the whole JVM, so the activity is destroyed here to stop its
        // listeners before the next test resets the server.
        Phones.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void textGoesBothWaysEncryptedWithTicksAndStatus() {
        // Must come first: chats left by an earlier test would break the size check of 1 further
        // down.
        Phones.reset();
        // Ana's user node is written before this phone starts, because the sending side reads the
        // receiver's node before it writes to it.
        Phones.registerNode(ANA);
        MainActivity main = Phones.startRegistered(ME);
        // The conversation id is Ana's server key, the same value the chat list navigates with.
        ConversationFragment conversation = Phones.openConversation(main, Server.id(ANA));
        View screen = conversation.getView();
        TextView box = screen.findViewById(R.id.etMessage);
        View send = screen.findViewById(R.id.btnSend);
        RecyclerView list = screen.findViewById(R.id.rvConversation);

        // Send with an empty box: nothing goes out.
        Phones.press(send, 50);
        // The empty send must leave Ana without a chats node at all, so the read gives null rather
        // than an empty map.
        assertNull(Server.read(Phones.users().child(Server.id(ANA)).child(FirebaseConstants.FB_CHILD_CHATS)));

        box.setText("Hola Ana");
        // press holds for 50 ms, then afterSend sleeps 500 ms and idles, so local storage and the
        // server's answer have both landed before the reads.
        Phones.press(send, 50);
        Map<String, Object> chats = (Map<String, Object>) Server.read(
                Phones.users().child(Server.id(ANA)).child(FirebaseConstants.FB_CHILD_CHATS));
        // Exactly one entry, which also proves the earlier empty send wrote nothing.
        assertEquals(1, chats.size());
        String sentId = chats.keySet().iterator().next();
        Map<String, Object> sent = (Map<String, Object>) chats.get(sentId);
        // The content is stored encoded with StringUtils and decodes back to the typed text.
        assertNotEquals("Hola Ana", sent.get(FirebaseConstants.FB_MESSAGE_PARAM_CONTENT));
        assertEquals("Hola Ana", StringUtils.decodeString((String) sent.get(FirebaseConstants.FB_MESSAGE_PARAM_CONTENT)));
        // until polls, because the box clearing and the new row arrive through later callbacks.
        assertTrue(Server.until(() -> box.getText().length() == 0 && Phones.find(list, "Hola Ana") != null));
        ChatItem mine = Phones.item(list, sentId);
        // Before any status write the item is not received and statusDot returns 0, meaning the
        // dot is hidden.
        assertEquals(0, mine.getReceived());
        assertEquals(0, Phones.statusDot(list, sentId));

        // Ana's phone receives it, then reads it: it writes the status the sender listens to.
        Server.root().child(FirebaseConstants.FB_MESSAGESTATUS).child(Server.id(ME)).child(sentId).child(Server.id(ANA))
                .child(FirebaseConstants.FB_RECEIVED).setValue(ServerValue.TIMESTAMP);
        // The status path is sender, message id, receiver. The item keeps 1 as a flag, not the
        // server timestamp.
        assertTrue(Server.until(() -> Phones.item(list, sentId).getReceived() == 1));
        mine = Phones.item(list, sentId);
        assertEquals(0, mine.getRead());
        // Received alone shows the received dot while read stays 0.
        assertEquals(R.drawable.chat_dot_received, Phones.statusDot(list, sentId));
        Server.root().child(FirebaseConstants.FB_MESSAGESTATUS).child(Server.id(ME)).child(sentId).child(Server.id(ANA))
                .child(FirebaseConstants.FB_READ).setValue(ServerValue.TIMESTAMP);
        // Writing read to the same node moves the flag and the dot to read.
        assertTrue(Server.until(() -> Phones.item(list, sentId).getRead() == 1));
        assertEquals(R.drawable.chat_dot_read, Phones.statusDot(list, sentId));

        // Ana types: her app writes writing/<me>/<ana>.
        TextView status = screen.findViewById(R.id.tvConnectionStatus);
        // The writing flag sits at writing/<me>/<ana>/<ana> and holds Ana's key.
        Server.root().child(FirebaseConstants.FB_CONNECTIONS_WRITING).child(Server.id(ME)).child(Server.id(ANA))
                .child(Server.id(ANA)).setValue(Server.id(ANA));
        // A single idle is enough before the immediate check, which expects the writing text and a
        // visible view.
        Server.idle();
        assertEquals(main.getString(R.string.info_chat_writing), status.getText().toString());
        assertEquals(View.VISIBLE, status.getVisibility());

        // Ana's answer arrives, is shown decrypted and leaves the server.
        String answerId = Server.sendText(ANA, ME, "Hola! Que tal?");
        // The flag is cleared so that later the status shows connection text rather than writing.
        Server.root().child(FirebaseConstants.FB_CONNECTIONS_WRITING).child(Server.id(ME)).child(Server.id(ANA))
                .child(Server.id(ANA)).removeValue();
        assertTrue(Server.until(() -> Phones.find(list, "Hola! Que tal?") != null));
        // Once shown, the incoming answer is deleted from this phone's chats node.
        assertTrue(Server.until(() -> Server.read(Phones.users().child(Server.id(ME))
                .child(FirebaseConstants.FB_CHILD_CHATS).child(answerId)) == null));
        // This phone reports on Ana's message under messagestatus/<ana>/<answerId>/<me>. Each
        // timestamp reads back as a Long, and both must be above 0.
        DatabaseReference answerStatus = Server.root().child(FirebaseConstants.FB_MESSAGESTATUS)
                .child(Server.id(ANA)).child(answerId).child(Server.id(ME));
        assertTrue(Server.until(() -> ((Long) Server.read(answerStatus.child(FirebaseConstants.FB_RECEIVED))) > 0
                && ((Long) Server.read(answerStatus.child(FirebaseConstants.FB_READ))) > 0));

        // Ana is online: her app writes connections/<ana>/lastConnected.
        assertEquals(View.GONE, status.getVisibility());
        // With writing cleared and no lastConnected yet, the status is GONE. This write is what
        // makes it visible again.
        Server.root().child(FirebaseConstants.FB_CONNECTIONS).child(Server.id(ANA)).child(FirebaseConstants.FB_LASTCONNECTED)
                .setValue(ServerValue.TIMESTAMP);
        assertTrue(Server.until(() -> status.getVisibility() == View.VISIBLE));
        // Visible but not showing the writing text, so it shows the connection info.
        assertNotEquals(main.getString(R.string.info_chat_writing), status.getText().toString());
    }
}
