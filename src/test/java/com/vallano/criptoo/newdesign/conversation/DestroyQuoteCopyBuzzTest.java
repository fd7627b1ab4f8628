/*
 * Runs one conversation with a peer through several features in turn, all on the same screen and
 * server data. First a self-destroying text: Send is held and the finger is released over the
 * 5-second button. Then a received message is copied from its long-press popup and quoted by a
 * right swipe, with a text answer and an emoji-only answer. Last comes the buzz, which is offered
 * only once the premium flag is set. Touches are raw MotionEvents aimed at view centres, with the
 * main looper advanced past the long-press time. Sent messages are read back from Ana's chats
 * node, decoded.
 */
package com.vallano.criptoo.newdesign.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Self-destroying text, quote reply by swipe, copy, buzz behind premium. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DestroyQuoteCopyBuzzTest {
    /**
     * Raw numbers. Server.id turns them into node ids; ME is the local user and ANA the peer.
     */
    private static final String ME = "0034600000001";
    private static final String ANA = "0034600000002";

    @After
    public void leave() {
        Phones.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void destroyQuoteCopyAndBuzz() {
        // Ana's node must exist before the local user starts and opens the chat with her id.
        Phones.reset();
        Phones.registerNode(ANA);
        MainActivity main = Phones.startRegistered(ME);
        ConversationFragment conversation = Phones.openConversation(main, Server.id(ANA));
        View screen = conversation.getView();
        TextView box = screen.findViewById(R.id.etMessage);
        View send = screen.findViewById(R.id.btnSend);
        RecyclerView list = screen.findViewById(R.id.rvConversation);
        // The returned id of Ana's message is what the quote fields are checked against later.
        String anaId = Server.sendText(ANA, ME, "Mira esto");
        assertTrue(Server.until(() -> Phones.find(list, "Mira esto") != null));

        // Self-destroying text: hold Send, release over the 5-second button.
        box.setText("Secreto");
        // After hold the finger is still down past the long-press time, which is when the
        // timed-destroy button must be visible.
        long down = hold(main, send);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivAutoDestroyBottom).getVisibility());
        releaseOver(main, down, screen.findViewById(R.id.ivAutoDestroyBottom));
        // onlyMessageTo requires exactly one message in Ana's chats, so this is the
        // self-destroying text. Its type and path are both "5" for this button.
        Map<String, Object> sent = onlyMessageTo(ANA);
        assertEquals("Secreto", StringUtils.decodeString((String) sent.get(FirebaseConstants.FB_MESSAGE_PARAM_CONTENT)));
        assertEquals("5", StringUtils.decodeString((String) sent.get(FirebaseConstants.FB_MESSAGE_PARAM_MEDIATYPE)));
        assertEquals("5", StringUtils.decodeString((String) sent.get(FirebaseConstants.FB_MESSAGE_PARAM_MEDIAPATH)));
        assertTrue(Server.until(() -> Phones.find(list, "Secreto") != null));
        // Advancing six seconds passes the five-second timer. Afterwards the bubble must show the
        // destroyed-message text in place of the content.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        String destroyed = main.getString(R.string.message_media_destroyed_message);
        assertTrue(Server.until(() -> Phones.find(list, "Secreto") == null && Phones.find(list, destroyed) != null));

        // Copy from the long-press popup.
        View anaBubble = bubble(list, "Mira esto");
        // The press stays one second on the bubble, past the long-press time, before lifting,
        // which opens the popup. Coordinates 10,10 are local to the bubble.
        down = SystemClock.uptimeMillis();
        anaBubble.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        anaBubble.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(R.id.tvCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Mira esto", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Quote by swiping Ana's message to the right, then answer.
        swipeRight(list, bubble(list, "Mira esto"));
        // The swipe alone fills the quote bar with Ana's text, before anything is typed.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.clQuote).getVisibility());
        assertEquals("Mira esto", ((TextView) screen.findViewById(R.id.tvQuoteText)).getText().toString());
        box.setText("Visto");
        Phones.press(send, 50);
        assertTrue(Server.until(() -> Phones.find(list, "Visto") != null));
        // The answer is found by its decoded content among all of Ana's messages.
        Map<String, Object> answer = null;
        Map<String, Object> chats = (Map<String, Object>) Server.read(
                Phones.users().child(Server.id(ANA)).child(FirebaseConstants.FB_CHILD_CHATS));
        for (Object message : chats.values()) {
            if ("Visto".equals(StringUtils.decodeString((String) ((Map<String, Object>) message).get(FirebaseConstants.FB_MESSAGE_PARAM_CONTENT)))) {
                answer = (Map<String, Object>) message;
            }
        }
        // isQuote comes back as 1L because the database returns whole numbers as Long. The quote
        // id, author and text point at Ana's message, and the quote bar is hidden once the answer
        // is sent.
        assertEquals(1L, answer.get(FirebaseConstants.FB_MESSAGE_PARAM_ISQUOTE));
        assertEquals(anaId, answer.get(FirebaseConstants.FB_MESSAGE_PARAM_QUOTEID));
        assertEquals(Server.id(ANA), answer.get(FirebaseConstants.FB_MESSAGE_PARAM_QUOTEAUTHOR));
        assertEquals("Mira esto", StringUtils.decodeString((String) answer.get(FirebaseConstants.FB_MESSAGE_PARAM_QUOTEMESSAGE)));
        assertEquals(View.GONE, screen.findViewById(R.id.clQuote).getVisibility());
        // The quote in the sent bubble is drawn in the colour of a quote of the other side.
        TextView quoteAuthor = bubble(list, "Visto").findViewById(R.id.tvYou);
        assertEquals(main.getColor(R.color.colorQuoteOther), quoteAuthor.getCurrentTextColor());
        // An emoji-only answer is drawn large; its quote of plain text keeps the plain size.
        swipeRight(list, bubble(list, "Mira esto"));
        // A second quote of the same message, this time answered with a single emoji.
        box.setText("\uD83D\uDC4D");
        Phones.press(send, 50);
        assertTrue(Server.until(() -> Phones.find(list, "\uD83D\uDC4D") != null));
        // scaledDensity turns sp into pixels. At xhdpi with the default font scale it is 2, so the
        // emoji must be about 84 px and its quote 28 px, each within half a pixel.
        float sp = main.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(42 * sp, Phones.find(list, "\uD83D\uDC4D").getTextSize(), 0.5f);
        assertEquals(14 * sp, ((TextView) bubble(list, "\uD83D\uDC4D").findViewById(R.id.tvQuote)).getTextSize(), 0.5f);

        // Buzz: unpaid, holding Send on an empty box offers no buzz button and sends nothing.
        int before = ((Map<String, Object>) Server.read(Phones.users().child(Server.id(ANA)).child(FirebaseConstants.FB_CHILD_CHATS))).size();
        // The message count was taken before this hold, so any message the empty hold sent would
        // show up as a difference.
        View buzz = screen.findViewById(R.id.ivZumbido);
        down = hold(main, send);
        assertEquals(View.GONE, buzz.getVisibility());
        releaseOver(main, down, send);
        assertEquals(before, ((Map<String, Object>) Server.read(Phones.users().child(Server.id(ANA)).child(FirebaseConstants.FB_CHILD_CHATS))).size());

        // Paid (set by the test alone): the buzz button shows and sends the buzz.
        new SharedPrefUtil(main).saveBoolean("criptoo_premium", true);
        // The flag is saved before this hold, and the buzz button must now be visible while Send
        // is held.
        down = hold(main, send);
        assertEquals(View.VISIBLE, buzz.getVisibility());
        releaseOver(main, down, buzz);
        String buzzText = main.getString(R.string.txt_message_buzz);
        // A buzz is any message with type "14" and the buzz string as its content.
        boolean buzzed = false;
        for (Object message : ((Map<String, Object>) Server.read(Phones.users().child(Server.id(ANA))
                .child(FirebaseConstants.FB_CHILD_CHATS))).values()) {
            Map<String, Object> m = (Map<String, Object>) message;
            buzzed |= "14".equals(StringUtils.decodeString((String) m.get(FirebaseConstants.FB_MESSAGE_PARAM_MEDIATYPE)))
                    && buzzText.equals(StringUtils.decodeString((String) m.get(FirebaseConstants.FB_MESSAGE_PARAM_CONTENT)));
        }
        assertTrue(buzzed);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> onlyMessageTo(String phone) {
        Map<String, Object> chats = (Map<String, Object>) Server.read(
                Phones.users().child(Server.id(phone)).child(FirebaseConstants.FB_CHILD_CHATS));
        // Fails unless exactly one message is stored, then returns that message's fields.
        assertEquals(1, chats.size());
        return (Map<String, Object>) chats.values().iterator().next();
    }

    /** The finger goes down on Send and stays past the long-press time. */
    private static long hold(MainActivity main, View send) {
        // getLocationInWindow gives window coordinates, which MainActivity.dispatchTouchEvent
        // expects, so the touch lands on the centre of the view.
        int[] at = new int[2];
        send.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                at[0] + send.getWidth() / 2f, at[1] + send.getHeight() / 2f, 0));
        // Advancing one second passes the long-press timeout, so Send's long-press handling has
        // run when hold returns.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return down;
    }

    /** ... and is lifted over the target view. */
    private static void releaseOver(MainActivity main, long down, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        // The MOVE to the target comes before the UP, so the finger travels there and the release
        // point decides which button takes the action.
        main.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Phones.afterSend();
    }

    private static View bubble(RecyclerView list, String text) {
        View shown = Phones.find(list, text);
        // Climbs from the TextView holding the text up to its ancestor with id chatView, the whole
        // bubble. The text must be in the list, because find gives null otherwise and getId()
        // throws.
        while (shown.getId() != R.id.chatView) {
            shown = (View) shown.getParent();
        }
        return shown;
    }

    /** A finger drags the row to the right, past the reply distance, and lets go. */
    private static void swipeRight(RecyclerView list, View bubble) {
        int[] rowAt = new int[2];
        int[] listAt = new int[2];
        bubble.getLocationOnScreen(rowAt);
        list.getLocationOnScreen(listAt);
        // Coordinates are local to the list, because the events go to the list's own
        // dispatchTouchEvent. The touch starts 20 px inside the bubble's left edge, halfway down.
        float x = rowAt[0] - listAt[0] + 20;
        float y = rowAt[1] - listAt[1] + bubble.getHeight() / 2f;
        // Thirteen moves of 10 dp each drag 130 dp, which is 260 px at xhdpi, before the UP.
        float step = list.getResources().getDisplayMetrics().density * 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        Bitmap frame = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 1; i <= 13; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + i * step, y, 0));
            // Each move is followed by a draw into an offscreen bitmap, so work done while the
            // list draws runs at every step of the drag.
            list.draw(new Canvas(frame));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 13 * step, y, 0));
        Server.idle();
    }
}
