/*
 * Checks that MainActivity's start prunes stored messages by age. Two received messages are
 * seeded, one 3 days old and one 2 hours old, and the delete-after setting is stored as "1". A
 * returning user then starts the main screen, and the test polls the repository until exactly one
 * message of the conversation is left, which must be the recent one.
 */
package com.vallano.criptoo.newdesign.main;

import static org.junit.Assert.assertEquals;

import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.di.app.LocalData;
import com.vallano.criptoo.testing.ReturningUser;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** At start MainActivity deletes the stored messages older than the delete-after setting. */
@RunWith(RobolectricTestRunner.class)
public class OldMessagesTest {

    @After
    public void leave() {
        SignedIn.closeAll();
    }

    @Test
    public void messagesOlderThanTheSettingAreDeletedAtStart() throws Exception {
        // The numbers are encoded the way stored chat rows carry them, so the later conversation
        // lookup by other finds these rows.
        String me = StringUtils.encodeString("0034600200001");
        String other = StringUtils.encodeString("0034600200002");
        long now = System.currentTimeMillis();
        DatabaseRepository local = LocalData.repository();
        LocalData.onWorker(() -> {
            // Three days is past the one-day setting, so this row is the one expected to go.
            local.insertChatItem(message("old", now - TimeUnit.DAYS.toMillis(3), other, me));
            // Two hours is inside one day, so this row must stay.
            local.insertChatItem(message("recent", now - TimeUnit.HOURS.toMillis(2), other, me));
            return null;
        });

        ReturningUser.store("0034600200001");

        ReturningUser.storeNumber("0034600200001");
        // Settings > delete after: 1 day
        new SharedPrefUtil(RuntimeEnvironment.getApplication()).saveString("changetime_key", "1");
        SignedIn.startMain();

        // The block gives the id list only once exactly one message remains, and null while both
        // are still there.
        List<String> left = SignedIn.waitFor(() -> {
            List<String> ids = new ArrayList<>();
            for (ChatItem item : local.getConversationById(other)) {
                ids.add(item.getMessageId());
            }
            return ids.size() == 1 ? ids : null;
        });
        assertEquals("recent", left.get(0));
    }

    /**
     * Content, media type and both paths are encoded like stored rows. The chat field is the
     * sender, so both messages fall in the conversation keyed by other.
     */
    private static ChatItem message(String id, long timestamp, String sender, String receiver) {
        return new ChatItem(false, id, timestamp, sender, receiver, StringUtils.encodeString("hola"), 0, 0,
                StringUtils.encodeString("0"), StringUtils.encodeString(" "), StringUtils.encodeString(" "), sender, 1);
    }
}
