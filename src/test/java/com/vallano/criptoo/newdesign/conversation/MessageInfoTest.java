/*
 * Checks the message info dialog of a group message sent by this user. The group node and this
 * user's membership are written straight into the database, and the test waits until the shared
 * view model has cached the group. It then sends a message, writes one read receipt and one
 * delivery receipt under messagestatus, and opens Info from the long-press popup. The two lists in
 * the dialog must each hold exactly one member.
 */
package com.vallano.criptoo.newdesign.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.main.MainSharedViewModel;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The info of an own group message lists who read it and who only received it. */
@RunWith(RobolectricTestRunner.class)
public class MessageInfoTest {

    @Test
    public void groupMessageInfoShowsReadReceiptsPerParticipant() throws Exception {
        String me = ChatFixture.register("+34600000301");
        String reader = ChatFixture.peer("+34600000302");
        String receiver = ChatFixture.peer("+34600000303");
        // The group as the creator's app writes it, and this user's membership list.
        String group = StringUtils.encodeString("G+34600000302" + 1000);
        Map<String, Object> users = new HashMap<>();
        users.put(me, member(me, GroupUserItem.IS_NOT_ADMIN));
        // The reader member is the group's only admin.
        users.put(reader, member(reader, GroupUserItem.IS_ADMIN));
        users.put(receiver, member(receiver, GroupUserItem.IS_NOT_ADMIN));
        Map<String, Object> node = new HashMap<>();
        node.put("groupId", group);
        node.put("groupName", StringUtils.encodeString("Hikers"));
        node.put("users", users);
        FirebaseDatabase.getInstance().getReference("groups/" + group).setValue(node);
        // This user's groups entry maps the group id to itself.
        FirebaseDatabase.getInstance().getReference("users/" + me + "/groups/" + group).setValue(group);

        MainActivity main = ChatFixture.start();
        MainSharedViewModel viewModel = new ViewModelProvider(main).get(MainSharedViewModel.class);
        // The chat can only be opened once the group is in the view model's cache.
        assertTrue(Server.until(() -> viewModel.getGroupItemFromCache(group) != null));
        ChatFixture.openChat(main, group);
        ((EditText) main.findViewById(R.id.etMessage)).setText("See you at nine");
        touch(main.findViewById(R.id.btnSend), MotionEvent.ACTION_DOWN);
        touch(main.findViewById(R.id.btnSend), MotionEvent.ACTION_UP);
        assertTrue(Server.until(() -> Server.snapshot("users/" + receiver + "/chats").hasChildren()));
        // The receiver's chats hold only this message, so the first child key is the message id.
        String messageId = Server.snapshot("users/" + receiver + "/chats").getChildren().iterator().next().getKey();

        // One member's app confirms reading, the other's only delivery.
        Map<String, Object> read = new HashMap<>();
        read.put("received", 1700000000000L);
        read.put("read", 1700000001000L);
        // Receipts sit under the sender's key, then the message id, then the member; the reader
        // gets both times and the receiver only "received".
        FirebaseDatabase.getInstance().getReference("messagestatus/" + me + "/" + messageId + "/" + reader).updateChildren(read);
        Map<String, Object> received = new HashMap<>();
        received.put("received", 1700000000500L);
        FirebaseDatabase.getInstance().getReference("messagestatus/" + me + "/" + messageId + "/" + receiver).updateChildren(received);
        Server.idle();

        // Long press on the own bubble, then Info in the popup.
        RecyclerView list = main.findViewById(R.id.rvConversation);
        assertTrue(Server.until(() -> list.findViewById(R.id.chatView) != null));
        View bubble = list.findViewById(R.id.chatView);
        touch(bubble, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvInfo).performClick();
        Server.idle();

        // The info dialog is looked up by its fragment tag "DIALOG".
        DialogFragment info = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DIALOG");
        View dialog = info.requireView();
        assertTrue(Server.until(() -> ((RecyclerView) dialog.findViewById(R.id.rvReadByContacts)).getAdapter() != null));
        // The reader appears only under read and the receiver only under delivered, one number in
        // each list.
        assertEquals(Arrays.asList(reader), numbers(dialog.findViewById(R.id.rvReadByContacts)));
        assertEquals(Arrays.asList(receiver), numbers(dialog.findViewById(R.id.rvDeliveredToContacts)));
    }

    /**
     * Builds one entry of the group's users map, with isAdmin stored as the GroupUserItem
     * constant.
     */
    private static Map<String, Object> member(String number, String isAdmin) {
        Map<String, Object> user = new HashMap<>();
        user.put("number", number);
        user.put("isAdmin", isAdmin);
        return user;
    }

    /**
     * Sends one event at the view's centre in screen coordinates, with the same down and event
     * time, then lets the app's work run.
     */
    private static void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        Server.idle();
    }

    /**
     * Collects the username of every item in the participants adapter; it expects that adapter
     * type on the list.
     */
    private static List<String> numbers(RecyclerView list) {
        List<String> numbers = new ArrayList<>();
        for (ContactItem item : ((MessageInfoParticipantsListAdapter) list.getAdapter()).getCurrentList()) {
            numbers.add(item.getUsername());
        }
        return numbers;
    }
}
