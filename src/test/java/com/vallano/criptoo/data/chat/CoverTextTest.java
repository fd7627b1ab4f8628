/*
 * Checks the cover texts that ChatItem.getEncryptedChat builds from a message and
 * StringUtils.getEncryptedStringWithLength builds from a length alone. For each style, both must
 * give one symbol per message character, drawn only from that style's symbols. The custom style 12
 * must draw from the words saved under custom_encrypt_key in shared preferences, and give blanks
 * while none are saved.
 */
package com.vallano.criptoo.data.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The visual cover text that stands for a message, in the styles 1 to 12 of the settings. */
@RunWith(RobolectricTestRunner.class)
public class CoverTextTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachStyleCoversEveryCharacterWithItsOwnGlyphs() {
        String message = "Hola, qué tal";
        // styles[i] pairs with glyphs[i], a regex class or a single character that every cover
        // symbol must match. Styles 3, 11 and 12 are checked apart, because their symbols are not
        // one UTF-16 unit each.
        String[] styles = {"1", "2", "4", "5", "6", "7", "8", "9", "10"};
        String[] glyphs = {"[01]", "[$\\u20AC\\u00A3\\u00A5\\u00A2\\u20A9\\u20B9\\u20BD\\u20BA\\u20A3\\u20B1\\u20AA]", "[a-zA-Z]", "\u2800", "\u2022", "[^\\sa-zA-Z0-9]",
                "[\\u4E00-\\u9FFF]", "[\\u0391-\\u03C9]", "[\\u0600-\\u06FF]"};
        for (int i = 0; i < styles.length; i++) {
            String chat = ChatItem.getEncryptedChat(message, styles[i], context);
            String list = StringUtils.getEncryptedStringWithLength(message.length(), styles[i], context);
            // Both producers must meet the same rule, so each cover is checked for its length and
            // its symbols.
            for (String cover : new String[]{chat, list}) {
                assertEquals("style " + styles[i], message.length(), cover.length());
                assertTrue("style " + styles[i] + ": " + cover, cover.matches("(" + glyphs[i] + ")+"));
            }
        }
        // music notes and hieroglyphs: one symbol a character, each one more UTF-16 unit long
        assertTrue(ChatItem.getEncryptedChat("abc", "3", context).matches("([\\u2669-\\u266F]\\uFE0E){3}"));
        // For style 11 only the length is checked: 3 characters times 2 units gives 6, from either
        // producer.
        assertEquals(6, ChatItem.getEncryptedChat("abc", "11", context).length());
        assertEquals(6, StringUtils.getEncryptedStringWithLength(3, "11", context).length());
    }

    @Test
    public void customStylePicksFromTheUsersWordsAndShowsBlanksWithoutThem() {
        // With no custom words saved, each character becomes a space, so three characters give
        // three blanks.
        assertEquals("   ", ChatItem.getEncryptedChat("abc", "12", context));
        assertEquals("   ", StringUtils.getEncryptedStringWithLength(3, "12", context));

        // The saved words are separated by '@'. Each character is covered by a whole word, so the
        // covers are 3 or 4 words long, not 3 or 4 characters.
        new SharedPrefUtil(context).saveString("custom_encrypt_key", "gato@perro");
        assertTrue(ChatItem.getEncryptedChat("abc", "12", context).matches("(gato|perro){3}"));
        assertTrue(StringUtils.getEncryptedStringWithLength(4, "12", context).matches("(gato|perro){4}"));
    }
}
