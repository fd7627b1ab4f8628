package com.vallano.criptoo.newdesign.libs.emojify;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds emoji in text by Unicode code point. One emoji is a whole sequence as it is drawn: a
 * pictograph with its presentation selector, skin tone, keycap mark or tag characters, several
 * of them joined by U+200D (families, professions), a pair of regional indicators (a flag), or a
 * digit, '#' or '*' followed by the keycap mark. A pictograph followed by the text presentation
 * selector U+FE0E is drawn as text, so it is not an emoji.
 */
public class EmojiParser {

    private static final int ZERO_WIDTH_JOINER = 0x200D;
    private static final int TEXT_PRESENTATION = 0xFE0E;
    private static final int EMOJI_PRESENTATION = 0xFE0F;
    private static final int COMBINING_KEYCAP = 0x20E3;

    /**
     * The emoji of the text in order of appearance. The list can be added to.
     */
    public static List<String> extractEmojis(String str) {
        List<String> emojis = new ArrayList<>();
        int i = 0;
        while (i < str.length()) {
            int end = emojiEnd(str, i);
            if (end > i) {
                emojis.add(str.substring(i, end));
                i = end;
            } else {
                i += Character.charCount(str.codePointAt(i));
            }
        }
        return emojis;
    }

    public static String removeAllEmojis(String str) {
        return replaceAllEmojis(str, "");
    }

    /**
     * Replaces each emoji, whole sequence at a time, with the replacement string.
     */
    public static String replaceAllEmojis(String str, String replacementString) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            int end = emojiEnd(str, i);
            if (end > i) {
                sb.append(replacementString);
                i = end;
            } else {
                int next = i + Character.charCount(str.codePointAt(i));
                sb.append(str, i, next);
                i = next;
            }
        }
        return sb.toString();
    }

    /**
     * The index just after the emoji that starts at start, or start itself when none starts there.
     */
    private static int emojiEnd(String text, int start) {
        int length = text.length();
        int codePoint = text.codePointAt(start);
        int i = start + Character.charCount(codePoint);

        if ((codePoint >= '0' && codePoint <= '9') || codePoint == '#' || codePoint == '*') {
            if (i < length && text.charAt(i) == EMOJI_PRESENTATION) {
                i++;
            }
            return (i < length && text.charAt(i) == COMBINING_KEYCAP) ? i + 1 : start;
        }

        if (isRegionalIndicator(codePoint)) {
            if (i < length && isRegionalIndicator(text.codePointAt(i))) {
                i += Character.charCount(text.codePointAt(i));
            }
            return i;
        }

        if (!isPictograph(codePoint) || (i < length && text.charAt(i) == TEXT_PRESENTATION)) {
            return start;
        }
        i = skipModifiers(text, i);
        while (i + 1 < length && text.charAt(i) == ZERO_WIDTH_JOINER) {
            int joined = text.codePointAt(i + 1);
            if (!isPictograph(joined)) {
                break;
            }
            i = skipModifiers(text, i + 1 + Character.charCount(joined));
        }
        return i;
    }

    /**
     * Skips the marks that belong to the pictograph before them.
     */
    private static int skipModifiers(String text, int i) {
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            boolean skinTone = codePoint >= 0x1F3FB && codePoint <= 0x1F3FF;
            boolean tag = codePoint >= 0xE0020 && codePoint <= 0xE007F;
            if (codePoint == EMOJI_PRESENTATION || codePoint == COMBINING_KEYCAP || skinTone || tag) {
                i += Character.charCount(codePoint);
            } else {
                break;
            }
        }
        return i;
    }

    private static boolean isRegionalIndicator(int codePoint) {
        return codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF;
    }

    private static boolean isPictograph(int codePoint) {
        if (codePoint < 0x10000) {
            return codePoint == 0x00A9 || codePoint == 0x00AE
                    || codePoint == 0x203C || codePoint == 0x2049
                    || codePoint == 0x2122 || codePoint == 0x2139
                    || (codePoint >= 0x2194 && codePoint <= 0x2199)
                    || (codePoint >= 0x21A9 && codePoint <= 0x21AA)
                    || (codePoint >= 0x231A && codePoint <= 0x231B)
                    || codePoint == 0x2328 || codePoint == 0x23CF
                    || (codePoint >= 0x23E9 && codePoint <= 0x23F3)
                    || (codePoint >= 0x23F8 && codePoint <= 0x23FA)
                    || codePoint == 0x24C2
                    || (codePoint >= 0x25AA && codePoint <= 0x25AB)
                    || codePoint == 0x25B6 || codePoint == 0x25C0
                    || (codePoint >= 0x25FB && codePoint <= 0x25FE)
                    // Miscellaneous Symbols and Dingbats
                    || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                    || (codePoint >= 0x2934 && codePoint <= 0x2935)
                    || (codePoint >= 0x2B05 && codePoint <= 0x2B07)
                    || (codePoint >= 0x2B1B && codePoint <= 0x2B1C)
                    || codePoint == 0x2B50 || codePoint == 0x2B55
                    || codePoint == 0x3030 || codePoint == 0x303D
                    || codePoint == 0x3297 || codePoint == 0x3299;
        }
        return codePoint == 0x1F004 || codePoint == 0x1F0CF
                || (codePoint >= 0x1F170 && codePoint <= 0x1F171)
                || (codePoint >= 0x1F17E && codePoint <= 0x1F17F)
                || codePoint == 0x1F18E
                || (codePoint >= 0x1F191 && codePoint <= 0x1F19A)
                || (codePoint >= 0x1F201 && codePoint <= 0x1F202)
                || codePoint == 0x1F21A || codePoint == 0x1F22F
                || (codePoint >= 0x1F232 && codePoint <= 0x1F23A)
                || (codePoint >= 0x1F250 && codePoint <= 0x1F251)
                // Miscellaneous Symbols and Pictographs, Emoticons
                || (codePoint >= 0x1F300 && codePoint <= 0x1F64F)
                // Transport and Map Symbols
                || (codePoint >= 0x1F680 && codePoint <= 0x1F6FF)
                // coloured circles and squares
                || (codePoint >= 0x1F7E0 && codePoint <= 0x1F7EB)
                // Supplemental Symbols and Pictographs, Symbols and Pictographs Extended-A
                || (codePoint >= 0x1F90C && codePoint <= 0x1F9FF)
                || (codePoint >= 0x1FA70 && codePoint <= 0x1FAFF);
    }
}
