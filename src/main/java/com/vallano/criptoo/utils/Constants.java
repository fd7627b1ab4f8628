package com.vallano.criptoo.utils;

/** ALL APP CONSTANTS: SERVER KEYS, PREFERENCE KEYS AND COVER TEXT CHARACTERS */

public class Constants {

    /**
     * SERVER NODE AND FIELD KEYS. Each holds the same string as the
     * ConfigParams.FirebaseConstants field that reads the value back.
     */

    public static final String ARG_USERS = "users";
    public static final String ARG_GROUP = "groups";
    public static final String ARG_GROUP_MULTIMEDIAFILES = "multimediafiles";
    public static final String ARG_PROMOCODE = "promocode";
    public static final String ARG_LATESTVERSION = "latestversion";
    public static final String ARG_LATESTVERSION_PLATFORM = "android";

    /** GROUP FIELD KEYS */

    public static final String ARG_GROUP_ID = "groupId";
    public static final String ARG_GROUP_NAME = "groupName";
    public static final String ARG_GROUP_USERS = "users";
    public static final String ARG_GROUP_USERS_NUMBER = "number";
    public static final String ARG_GROUP_USERS_ISADMIN = "isAdmin";

    /** MESSAGE FIELD KEYS. ARG_MEDIAURL is also a Bundle key, ARG_TIMESTAMP also a preference key */

    public static final String ARG_CHAT = "chat";
    public static final String ARG_TIMESTAMP = "timeStamp";
    public static final String ARG_SENDER = "sender";
    public static final String ARG_RECEIVER = "receiver";
    public static final String ARG_RECEIVED = "received";
    public static final String ARG_READ = "read";
    public static final String ARG_CONTENT = "content";
    public static final String ARG_MEDIATYPE = "mediaType";
    public static final String ARG_MEDIACONTENT = "mediaPath";
    public static final String ARG_MEDIAURL = "mediaURL";

    /** PREFERENCE KEYS */

    public static final String ARG_SERVERTIMESTAMP = "serverTimeStamp";

    /** Sender of the local date rows put between messages; never a real number */
    public static final String ARG_TIMESTAMP_ITEM = "TIMESTAMP_ITEM";

    /**
     * PLATFORMS, in the encoded form: the push sender encodes the decoded platform of the
     * receiver before comparing.
     */

    public static final String PLATFORM_ANDROID = StringUtils.encodeString("android");
    public static final String PLATFORM_IOS = StringUtils.encodeString("ios");

    /** Separator of the username, phone@domain. Used as a regular expression */
    public static final String SYMBOL_AT_STRING = "@";

    /** COVER TEXT CHARACTERS, BY ENCRYPTION STYLE "1" TO "11" */

    /* 1 */ public static final char[] cOptionBinary = {'0', '1'};

    /* 2 */ public static final char[] cOptionCurrencies = {'$', '\u20AC', '\u00A3', '\u00A5', '\u00A2',
            '\u20A9', '\u20B9', '\u20BD', '\u20BA', '\u20A3', '\u20B1', '\u20AA'};

    /* 3 : Whole words; the callers append U+FE0E */
    public static final String[] cOptionMusic = {"\u2669", "\u266A", "\u266B", "\u266C", "\u266D",
            "\u266E", "\u266F"};

    /* 4 */ public static final char[] cOptionLatin = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
            'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
            'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    /* 5 : Only the first entry is used. A blank that is not collapsed or trimmed like a space */
    public static final char[] cOptionBlank = {'\u2800'};

    /* 6 : Only the first entry is used */
    public static final char[] cOptionDots = {'\u2022'};

    /* 7 */ public static final char[] cOptionSymbols = {'!', '#', '%', '&', '*', '+', '=', '?', '~',
            '\u00A7', '\u00B6', '\u2020', '\u2021', '\u203B', '\u00A4'};

    /* 8 */ public static final char[] cOptionChinese = {'\u7684', '\u4E00', '\u662F', '\u4E0D', '\u4E86',
            '\u4EBA', '\u6211', '\u5728', '\u6709', '\u4ED6', '\u8FD9', '\u4E2D', '\u5927', '\u6765',
            '\u4E0A', '\u56FD', '\u4E2A', '\u5230', '\u8BF4', '\u4EEC', '\u4E3A', '\u5B50', '\u548C',
            '\u4F60', '\u5730', '\u51FA', '\u9053', '\u4E5F', '\u65F6', '\u5E74'};

    /* 9 */ public static final char[] cOptionGreek = {'\u03B1', '\u03B2', '\u03B3', '\u03B4', '\u03B5',
            '\u03B6', '\u03B7', '\u03B8', '\u03B9', '\u03BA', '\u03BB', '\u03BC', '\u03BD', '\u03BE',
            '\u03BF', '\u03C0', '\u03C1', '\u03C3', '\u03C4', '\u03C5', '\u03C6', '\u03C7', '\u03C8',
            '\u03C9'};

    /* 10 */ public static final char[] cOptionArabic = {'\u0627', '\u0628', '\u062A', '\u062B', '\u062C',
            '\u062D', '\u062E', '\u062F', '\u0630', '\u0631', '\u0632', '\u0633', '\u0634', '\u0635',
            '\u0636', '\u0637', '\u0638', '\u0639', '\u063A', '\u0641', '\u0642', '\u0643', '\u0644',
            '\u0645', '\u0646', '\u0647', '\u0648', '\u064A'};

    /* 11 : Whole words, each one hieroglyph outside the BMP (two chars) */
    public static final String[] cOptionEgyptian = {"\uD80C\uDC00", "\uD80C\uDC01", "\uD80C\uDC02",
            "\uD80C\uDC03", "\uD80C\uDC04", "\uD80C\uDC05", "\uD80C\uDC06", "\uD80C\uDC07",
            "\uD80C\uDC80", "\uD80C\uDC9D", "\uD80C\uDCA7", "\uD80C\uDCB8", "\uD80C\uDCC0",
            "\uD80C\uDCD1", "\uD80C\uDCED", "\uD80C\uDD53", "\uD80C\uDD6C", "\uD80C\uDD71",
            "\uD80C\uDD7F", "\uD80C\uDD90", "\uD80C\uDDCB", "\uD80C\uDDF3", "\uD80C\uDE16",
            "\uD80C\uDE54"};
}
