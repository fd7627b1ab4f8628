package com.vallano.criptoo.newdesign.main.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chatlist.ChatListItem;
import com.vallano.criptoo.data.chatlist.ChatListItemManager;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.di.app.LocalData;
import com.vallano.criptoo.testing.AddressBook;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.main.MainScreen;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chat list - rows newest first, cover text while locked, search, open a chat, delete one by long press. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    private static final String ME = "0034600000801";
    private static final String ANA = "0034600000802";
    private static final String BEA = "0034600000803";

    @After
    public void close() {
        MainScreen.close();
    }

    @Test
    public void rowsSearchOpenDeleteAndLock() throws Exception {
        AddressBook.fill("Ana", "600 000 802", "Bea", "+34 600 000 803");
        MainActivity main = MainScreen.start(ME).get();
        Server.sendText(ANA, ME, "hi from Ana");
        Server.idle();
        Thread.sleep(5);
        Server.sendText(BEA, ME, "hi from Bea");
        Server.idle();
        assertTrue(Server.until(() -> names(main).size() == 2));
        assertEquals(Arrays.asList("Bea", "Ana"), names(main));

        EditText search = main.findViewById(R.id.etSearch);
        search.setText("an");
        Server.idle();
        assertEquals(Arrays.asList("Ana"), names(main));
        search.setText("");
        Server.idle();
        assertEquals(Arrays.asList("Bea", "Ana"), names(main));

        // A tap opens the conversation with that chat.
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        rows(main).getChildAt(1).performClick();
        Server.idle();
        assertEquals(R.id.conversationFragment, nav.getCurrentDestination().getId());
        assertEquals(Server.id(ANA), nav.getCurrentBackStackEntry().getArguments().getString("conversationId"));
        nav.popBackStack();
        Server.idle();
        search = main.findViewById(R.id.etSearch);

        // A long press offers to delete; the Snackbar's action deletes Bea's chat.
        rows(main).getChildAt(0).performLongClick();
        Server.idle();
        main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(Server.until(() -> names(main).equals(Arrays.asList("Ana"))));

        // Locked, each row shows its chat's cover text instead of the name, and typing a search is refused.
        main.findViewById(R.id.ivLock).performClick();
        Server.idle();
        String cover = ChatListItemManager.getEncryptedKey(main, Server.id(ANA));
        assertTrue(cover != null && !cover.contains("Ana"));
        assertEquals(Arrays.asList(cover), names(main));
        search.setText("an");
        Server.idle();
        assertEquals("", search.getText().toString());
        assertEquals(Arrays.asList(cover), names(main));
    }

    @Test
    public void namesStayAfterTheScreenStopsAndStartsAgain() throws Exception {
        // Kept from an earlier run: Ana among the app's contacts (not in the phone's book), and her
        // chat row, stored with her number as it was made before she was a contact.
        AddressBook.fill();
        DatabaseRepository database = LocalData.repository();
        LocalData.onWorker(() -> {
            database.inserContactItem(new ContactItem(StringUtils.encodeString("Ana"), Server.id(ANA)));
            return database.insertChatListItem(new ChatListItem(Server.id(ANA), StringUtils.encodeString("+34600000802"), 1000L, 0));
        });
        ActivityController<MainActivity> controller = MainScreen.start(ME);
        MainActivity main = controller.get();
        assertTrue(Server.until(() -> names(main).equals(Arrays.asList("Ana"))));

        // Chats are locked only by hand, so leaving the app keeps the names on the rows.
        new SharedPrefUtil(main).saveString("whentoencrypt", "1");
        controller.pause().stop();
        controller.start().resume();
        Server.idle();
        assertEquals(Arrays.asList("Ana"), names(main));
    }

    private static RecyclerView rows(MainActivity main) {
        return main.findViewById(R.id.rvChats);
    }

    private static List<String> names(MainActivity main) {
        RecyclerView rows = rows(main);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.tvChatName)).getText().toString());
        }
        return names;
    }
}
