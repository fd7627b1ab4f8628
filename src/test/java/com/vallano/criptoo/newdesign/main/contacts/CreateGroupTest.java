/*
 * Creates a group from the contacts tab: the create-group screen refuses Next with no members and
 * refuses an empty name, then a name and two ticked contacts make the group. The test then checks
 * the server: the group node holds the encoded name and three members, and each chosen member's
 * chats hold only that group's notices, addressed to them. It also checks that the creator's
 * groups node gains the group. Server writes land asynchronously, so the navigation and the
 * creator's entry are polled with Server.until.
 */
package com.vallano.criptoo.newdesign.main.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.testing.AddressBook;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.main.MainScreen;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A group made from two contacts and a name reaches the server, every member's chats and the conversation. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

    /**
     * The user creating the group; Ana and Bea are the two members chosen.
     */
    private static final String ME = "0034600001001";
    private static final String ANA = "0034600001002";
    private static final String BEA = "0034600001003";

    @After
    public void close() {
        MainScreen.close();
    }

    @Test
    public void groupOfTwoContactsAndAName() {
        MainScreen.register(ANA);
        MainScreen.register(BEA);
        // Carl is registered too, so three contacts are listed and the group must not include him.
        MainScreen.register("0034600001004");
        AddressBook.fill("Ana", "600 001 002", "Bea", "600 001 003", "Carl", "600 001 004");
        MainActivity main = MainScreen.start(ME).get();
        main.findViewById(R.id.contactsFragment).performClick();
        // Counts laid-out rows; the three matches arrive asynchronously.
        assertTrue(Server.until(() -> rows(main, R.id.rvContacts) == 3));
        // The create-group icon navigates to createGroupFragment within the same navigation host.
        main.findViewById(R.id.ivCreateGroup).performClick();
        Server.idle();
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        assertEquals(R.id.createGroupFragment, nav.getCurrentDestination().getId());

        // Next with nobody chosen only says so.
        main.findViewById(R.id.btnNext).performClick();
        Server.idle();
        // With no one ticked, Next only shows the no-members Snackbar and stays on this screen.
        assertEquals(main.getString(R.string.txt_error_nomembers),
                ((TextView) main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        RecyclerView list = main.findViewById(R.id.rvContacts);
        // Rows 0 and 1 are ticked; the member checks below expect these to be Ana and Bea, not
        // Carl.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        Server.idle();
        main.findViewById(R.id.btnNext).performClick();
        Server.idle();
        // An empty name is refused: the dialog asks again.
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Server.idle();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        // A refused empty name shows a new dialog instance rather than leaving the first one on
        // screen.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        // The name field is found by a depth-first search of the dialog's views.
        field(second.getWindow().getDecorView()).setText("Trip");
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Server.idle();

        // The conversation of the new group opens; its node holds the name and the three members.
        assertTrue(Server.until(() -> nav.getCurrentDestination().getId() == R.id.conversationFragment));
        String groupId = nav.getCurrentBackStackEntry().getArguments().getString("conversationId");
        // Group ids decode to a string starting with "G", which sets them apart from a contact's
        // conversation id.
        assertTrue(StringUtils.decodeString(groupId).startsWith("G"));
        DatabaseReference group = Server.root().child(FirebaseConstants.FB_CHILD_GROUPS).child(groupId);
        // The name is stored encoded, as everywhere else on the server.
        assertEquals(StringUtils.encodeString("Trip"), Server.read(group.child(FirebaseConstants.FB_GROUP_PARAM_NAME)));
        Map<?, ?> users = (Map<?, ?>) Server.read(group.child(FirebaseConstants.FB_GROUP_PARAM_USERS));
        assertEquals(3, users.size());
        // The creator counts as a member, so two chosen contacts make three entries.
        assertTrue(users.containsKey(Server.id(ME)) && users.containsKey(Server.id(ANA)) && users.containsKey(Server.id(BEA)));

        // Each member's chats get the "created" notice and the two "added" notices, with that member as the receiver.
        for (String member : new String[] {ANA, BEA}) {
            List<String> notices = new ArrayList<>();
            Map<?, ?> chats = (Map<?, ?>) Server.read(Server.root().child(FirebaseConstants.FB_CHILD_USERS)
                    .child(Server.id(member)).child(FirebaseConstants.FB_CHILD_CHATS));
            for (Object message : chats.values()) {
                Map<?, ?> fields = (Map<?, ?>) message;
                // Every message under the member's chats must belong to this group and name that
                // member as receiver, so nothing else was written there.
                assertEquals(groupId, fields.get(FirebaseConstants.FB_MESSAGE_PARAM_CHATID));
                assertEquals(Server.id(member), fields.get(FirebaseConstants.FB_MESSAGE_PARAM_RECEIVER));
                notices.add(StringUtils.decodeString((String) fields.get(FirebaseConstants.FB_MESSAGE_PARAM_CONTENT)));
            }
            // Notices have the form sender id, "|created|", then the encoded group name; added
            // notices end with the added member's id.
            assertTrue(notices.toString(), notices.contains(Server.id(ME) + "|created|" + StringUtils.encodeString("Trip")));
            assertTrue(notices.toString(), notices.contains(Server.id(ME) + "|added|" + Server.id(ANA)));
            assertTrue(notices.toString(), notices.contains(Server.id(ME) + "|added|" + Server.id(BEA)));
        }
        // The creator's own groups entry may be written after navigation, so it is polled rather
        // than read once.
        assertTrue(Server.until(() -> Server.read(Server.root().child(FirebaseConstants.FB_CHILD_USERS)
                .child(Server.id(ME)).child(FirebaseConstants.FB_CHILD_GROUPS).child(groupId)) != null));
    }

    private static EditText field(View view) {
        // Returns the first EditText found depth-first, or null if the tree holds none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int rows(MainActivity main, int id) {
        RecyclerView list = main.findViewById(id);
        // Counts laid-out rows; gives 0 while the list view does not exist yet.
        return list == null ? 0 : list.getChildCount();
    }
}
