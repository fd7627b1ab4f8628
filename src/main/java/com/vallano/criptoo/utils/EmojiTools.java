/*
 * Counts the emojis in a text and tests whether a text holds nothing but emojis. Both methods use
 * EmojiCompat when its data has finished loading. They fall back to EmojiParser when loading is
 * still pending or has failed, or when EmojiCompat.get() throws IllegalStateException because
 * EmojiCompat was never initialized.
 */
package com.vallano.criptoo.utils;

import android.text.Spannable;

import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.EmojiSpan;

import com.vallano.criptoo.newdesign.libs.emojify.EmojiParser;

public class EmojiTools {
    public static final String TAG = "EmojiTools";

    /**
     * Returns 0 when the text EmojiCompat processes does not come back as a Spannable.
     */
    public static int getEmojiCount(CharSequence charSequence) {
        int count = 0;
        try {
            if (EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
                // REPLACE_STRATEGY_ALL with no limit wraps every emoji EmojiCompat recognizes in
                // an EmojiSpan, so the span count is the emoji count; for example, a word followed
                // by two emojis gives two spans and a result of 2.
                CharSequence processedCharSequence = EmojiCompat.get().process(charSequence, 0,
                        charSequence.length(), Integer.MAX_VALUE, EmojiCompat.REPLACE_STRATEGY_ALL);
                if (processedCharSequence instanceof Spannable) {
                    Spannable processedSpannableCharSequence = (Spannable) processedCharSequence;
                    EmojiSpan[] spans = processedSpannableCharSequence.getSpans(0, processedSpannableCharSequence.length(), EmojiSpan.class);
                    count = spans.length;
                }
            } else {
                count = EmojiParser.extractEmojis(charSequence.toString()).size();
            }
        } catch (IllegalStateException e) {
            count = EmojiParser.extractEmojis(charSequence.toString()).size();
        }
        return count;
    }

    /**
     * Strips the emojis, then the zero-width joiners left between the joined parts of an emoji,
     * and checks that nothing remains. An empty string returns true, and a single space or letter
     * returns false.
     */
    public static boolean isOnlyEmojis(CharSequence charSequence) {
        try {
            if (EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
                CharSequence processedCharSequence = EmojiCompat.get().process(charSequence, 0,
                        charSequence.length(), Integer.MAX_VALUE, EmojiCompat.REPLACE_STRATEGY_ALL);
                // Even on this path the removal is done by EmojiParser on the processed text's
                // characters, not by counting EmojiCompat spans.
                String withoutEmojis = EmojiParser.replaceAllEmojis(processedCharSequence.toString(), "");
                withoutEmojis = withoutEmojis.replace("\u200d", "");
                return withoutEmojis.length() == 0;
            } else {
                String withoutEmojis = EmojiParser.replaceAllEmojis(charSequence.toString(), "");
                withoutEmojis = withoutEmojis.replace("\u200d", "");
                return withoutEmojis.length() == 0;
            }
        } catch (IllegalStateException e) {
            String withoutEmojis = EmojiParser.replaceAllEmojis(charSequence.toString(), "");
            withoutEmojis = withoutEmojis.replace("\u200d", "");
            return withoutEmojis.length() == 0;
        }

    }
}
