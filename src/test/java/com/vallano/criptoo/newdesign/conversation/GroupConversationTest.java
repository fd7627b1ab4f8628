/*
 * Checks group messaging end to end, with one signed-in phone and the other members set up as
 * registered nodes. Each test resets the phones, creates a group through the ANA member and opens
 * it on the ME phone. The first test sends from ME and drains a local MockWebServer to see which
 * push tokens were addressed. The second test reads each member's chats node and the rendered
 * conversation list. The teardown closes the phones, clears the push URL property and stops the
 * server, so none of them leaks into the next test.
 */
package com.vallano.criptoo.newdesign.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.StringUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A group conversation with two other phones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupConversationTest {
    /**
     * Members are named by phone number; Server.id turns a number into the key its user node has
     * in the database.
     */
    private static final String ME = "0034600000001";
    private static final String ANA = "0034600000002";
    private static final String LUIS = "0034600000003";

    /**
     * Records every HTTP push request the app makes, so the test can read the "to" field of each
     * one.
     */
    private final MockWebServer pushService = new MockWebServer();

    @After
    public void leave() throws Exception {
        // Runs first, before the property is cleared and the server is stopped.
        Phones.close();
        System.clearProperty("criptoo.push.url");
        pushService.shutdown();
    }

    @Test
    public void aGroupMessageIsPushedToTheOtherMembersButNotToTheSender() throws Exception {
        pushService.start();
        // Published as a system property and cleared again in the teardown.
        System.setProperty("criptoo.push.url", pushService.url("/fcm/send").toString());
        Phones.reset();
        Phones.registerNode(ANA);
        MainActivity main = Phones.startRegistered(ME);
        // The ANA member creates the group with ME as its other member.
        String groupId = Phones.createGroup(ANA, "Viaje", ME);
        // both members' phones take pushes: online, each with its platform and token on its node
        for (String member : new String[] {ANA, ME}) {
            Phones.users().child(Server.id(member)).child(FirebaseConstants.FB_USER_OFFLINEMODE)
                    .setValue(FirebaseConstants.FB_OFFLINEMODE_ONLINE);
        }
        Server.idle();

        View screen = Phones.openConversation(main, groupId).getView();
        ((TextView) screen.findViewById(R.id.etMessage)).setText("Hola grupo");
        Phones.press(screen.findViewById(R.id.btnSend), 50);

        List<String> pushedTo = new ArrayList<>();
        // Takes requests until one 3-second wait returns null, so a late extra push still lands in
        // the list and makes the assertion below fail.
        for (RecordedRequest push; (push = pushService.takeRequest(3, TimeUnit.SECONDS)) != null; ) {
            pushedTo.add(new JSONObject(push.getBody().readUtf8()).getString("to"));
        }
        // Exactly one push is expected, carrying ANA's token; a push to the sender would add
        // "token-" plus ME's number.
        assertEquals(Collections.singletonList("token-" + ANA), pushedTo);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void messageReachesEveryMemberAndInfoMessagesShow() {
        Phones.reset();
        Phones.registerNode(ANA);
        Phones.registerNode(LUIS);
        MainActivity main = Phones.startRegistered(ME);
        String groupId = Phones.createGroup(ANA, "Viaje", ME, LUIS);
        Server.idle();

        ConversationFragment conversation = Phones.openConversation(main, groupId);
        View screen = conversation.getView();
        RecyclerView list = screen.findViewById(R.id.rvConversation);
        // The app renders the group's info messages as text; Server.until must report true for
        // each assertion to pass.
        assertTrue(Server.until(() -> Phones.find(list, ANA + " created the group \"Viaje\"") != null));
        assertTrue(Server.until(() -> Phones.find(list, ANA + " added you") != null));
        assertTrue(Server.until(() -> Phones.find(list, ANA + " added " + LUIS) != null));

        TextView box = screen.findViewById(R.id.etMessage);
        box.setText("Hola grupo");
        Phones.press(screen.findViewById(R.id.btnSend), 50);
        assertTrue(Server.until(() -> Phones.find(list, "Hola grupo") != null));
        // Each other member's chats node must hold its own copy, and the content stored in it is
        // encoded.
        for (String member : new String[] {ANA, LUIS}) {
            Map<String, Object> chats = (Map<String, Object>) Server.read(
                    Phones.users().child(Server.id(member)).child(FirebaseConstants.FB_CHILD_CHATS));
            Map<String, Object> copy = null;
            for (Object message : chats.values()) {
                if ("Hola grupo".equals(StringUtils.decodeString((String) ((Map<String, Object>) message)
                        .get(FirebaseConstants.FB_MESSAGE_PARAM_CONTENT)))) {
                    copy = (Map<String, Object>) message;
                }
            }
            assertNotEquals(null, copy);
            // The copy is addressed to that member, sits in the group's chat and names ME as its
            // sender.
            assertEquals(Server.id(member), copy.get(FirebaseConstants.FB_MESSAGE_PARAM_RECEIVER));
            assertEquals(groupId, copy.get(FirebaseConstants.FB_MESSAGE_PARAM_CHATID));
            assertEquals(Server.id(ME), copy.get(FirebaseConstants.FB_MESSAGE_PARAM_SENDER));
        }
        // The sender keeps no copy of its own message under its chats node.
        assertEquals(null, Server.read(Phones.users().child(Server.id(ME)).child(FirebaseConstants.FB_CHILD_CHATS)));

        // Luis answers in the group.
        Phones.sendToGroup(LUIS, groupId, java.util.Arrays.asList(Server.id(ANA), Server.id(ME), Server.id(LUIS)),
                "Hola a todos", "0", "");
        assertTrue(Server.until(() -> Phones.find(list, "Hola a todos") != null));

        // Ana renames the group, then Luis leaves it: their apps change the group node and send
        // the info messages to the members.
        java.util.List<String> members = java.util.Arrays.asList(Server.id(ANA), Server.id(ME), Server.id(LUIS));
        // The name in the group node is stored encoded, as the renaming app would write it.
        Server.root().child(FirebaseConstants.FB_CHILD_GROUPS).child(groupId).child(FirebaseConstants.FB_GROUP_PARAM_NAME)
                .setValue(StringUtils.encodeString("Playa"));
        // The info content joins the actor's id, the action and the encoded new name with "|"
        // separators.
        Phones.sendToGroup(ANA, groupId, members, Server.id(ANA) + "|changed|" + StringUtils.encodeString("Playa"), "13", "");
        assertTrue(Server.until(() -> Phones.find(list, ANA + " changed the group name to \"Playa\"") != null));
        Server.root().child(FirebaseConstants.FB_CHILD_GROUPS).child(groupId).child(FirebaseConstants.FB_GROUP_PARAM_USERS)
                .child(Server.id(LUIS)).removeValue();
        // LUIS is already gone from the group's users, so only the first two ids, ANA and ME, are
        // given as recipients.
        Phones.sendToGroup(LUIS, groupId, members.subList(0, 2), Server.id(LUIS) + "|left|" + StringUtils.encodeString("Playa"), "13", "");
        assertTrue(Server.until(() -> Phones.find(list, LUIS + " left the group") != null));
    }
}
