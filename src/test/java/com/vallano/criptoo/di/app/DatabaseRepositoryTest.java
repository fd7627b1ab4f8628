/*
 * Exercises DatabaseRepository over the chat, contact and group tables. It checks that chat items
 * are stored and read back, the unread and unsent queries and the updates that empty them, the
 * replacement of a contact or group inserted again under the same key, and deletion. Before each
 * test, openDatabases builds a new repository through LocalData. Each test wraps all its steps in
 * one callable and waits for it on a worker thread, so an assertion failing there still fails the
 * test.
 */
package com.vallano.criptoo.di.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.data.repository.DatabaseRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local data the app keeps, through DatabaseRepository as the app's AppModule provides it over
 * the four Room databases. Room refuses the main thread, so each step runs on a worker, as the app's.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRepositoryTest {

    private DatabaseRepository repository;

    @Before
    public void openDatabases() {
        // Runs before every test, so each test works through its own repository instance.
        repository = LocalData.repository();
    }

    @Test
    public void chatItemIsStoredReadBackAndMarkedReceivedThenRead() throws Exception {
        // onWorker takes a Callable, hence the return null closing each block.
        LocalData.onWorker(() -> {
            // Both items belong to conversation chat-1. m1 is the unsent one, since marking m1
            // received empties the unsent query. Exactly one of the two counts as unread until
            // setMessagesAsRead runs.
            ChatItem mine = new ChatItem(true, "m1", 1000L, "+34600111222", "+34600333444",
                    "hola", 0, 0, "0", "", "", "chat-1", 0);
            ChatItem other = new ChatItem(false, "m2", 2000L, "+34600333444", "+34600111222",
                    "que tal", 0, 0, "0", "", "", "chat-1", 1);
            repository.insertChatItem(mine);
            repository.insertChatItem(other);

            List<ChatItem> conversation = repository.getConversationById("chat-1");
            assertEquals(2, conversation.size());
            assertEquals("hola", repository.getChatItemById("m1").getContent());
            assertEquals(1, repository.getUnreadMessages("chat-1").size());
            assertEquals(1, repository.getAllUnsentChatItem().size());

            repository.setMessageAsReceived("m1");
            assertEquals(1, repository.getChatItemById("m1").getReceived());
            assertEquals(0, repository.getAllUnsentChatItem().size());

            repository.setMessagesAsRead("chat-1");
            assertEquals(0, repository.getUnreadMessages("chat-1").size());

            // Once chat-1 is deleted, looking up m2 by id gives null, not an exception.
            repository.deleteChatItemsFromConversationId("chat-1");
            assertNull(repository.getChatItemById("m2"));    return null;
        });
    }

    @Test
    public void contactInsertedAgainReplacesTheStoredOne() throws Exception {
        LocalData.onWorker(() -> {
            // Contacts are keyed by phone number. The second insert for +34600111222 replaces the
            // first, so three inserts leave two contacts and the newer name.
            repository.inserContactItem(new ContactItem("Ana", "+34600111222"));
            repository.inserContactItem(new ContactItem("Ana Vidal", "+34600111222"));
            repository.inserContactItem(new ContactItem("Bea", "+34600333444"));

            assertEquals(2, repository.getContactItemList().size());
            assertEquals("Ana Vidal", repository.getContactByEmail("+34600111222").getDisplayName());
            // A contact built from only a name and a number reads back with the admin flag "0".
            assertEquals("0", repository.getContactByEmail("+34600333444").getIsAdmin());
            // The key order is asserted, so getContactList must return ordered keys. Here the
            // expected order is both the insertion order and the ascending order of the numbers.
            assertEquals(Arrays.asList("+34600111222", "+34600333444"),
                    new ArrayList<>(repository.getContactList().keySet()));    return null;
        });
    }

    @Test
    public void groupKeepsItsMembersInOrderAndIsReplacedWhenInsertedAgain() throws Exception {
        LocalData.onWorker(() -> {
            // The same list is extended after the first insert. The second insert under id g1
            // replaces the first, so the stored group has the new name and all three members.
            ArrayList<GroupUserItem> users = new ArrayList<>(Arrays.asList(
                    new GroupUserItem("+34600111222", "1"), new GroupUserItem("+34600333444", "0")));
            repository.insertGroupItem(new GroupItem("g1", "Amigos", users));
            users.add(new GroupUserItem("+34600555666", "0"));
            repository.insertGroupItem(new GroupItem("g1", "Amigas", users));

            GroupItem stored = repository.getGrouItemById("g1");
            assertEquals("Amigas", stored.getGroupName());
            // Members come back keyed by phone, in the order they were listed, each with its own
            // admin flag.
            assertEquals(Arrays.asList("+34600111222", "+34600333444", "+34600555666"),
                    new ArrayList<>(stored.getUsers().keySet()));
            assertEquals("1", stored.getUsers().get("+34600111222").getIsAdmin());
            // After two inserts under g1 only one group exists, and deleting it makes the lookup
            // return null.
            assertEquals(1, repository.getGroupItems().size());

            repository.deleteGroupItemById("g1");
            assertNull(repository.getGrouItemById("g1"));    return null;
        });
    }
}
