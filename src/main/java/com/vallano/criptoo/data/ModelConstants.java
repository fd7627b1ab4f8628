package com.vallano.criptoo.data;

import com.vallano.criptoo.utils.StringUtils;

import java.util.Arrays;

/** ALL CONSTANTS FOR DB USE */

public class ModelConstants {

    /** SHARED PREFERENCES KEYS*/

    public static final String KEY_SENT_MESSAGES_PREFIX = "SENTMESSAGE_";
    public static final String KEY_SENT_MESSAGES_INDEX = "INDEX_NUMBER";

    /** MESSAGE FIELD KEYS */

    public static final String KEY_CHAT = "chat";
    public static final String KEY_MESSAGEID = "messageId";
    public static final String KEY_TIMESTAMP = "timeStamp";
    public static final String KEY_SENDER = "sender";
    public static final String KEY_RECEIVED = "received";
    public static final String KEY_READ = "read";
    public static final String KEY_RECEIVER = "receiver";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_MEDIATYPE = "mediaType";
    public static final String KEY_MEDIACONTENT = "mediaPath";

    /** BUNDLE KEYS */

    public static final String MEDIA_STRING_TYPE = "media_type";
    public static final String MEDIA_STRING_BITMAP = "media_bitmap";
    public static final String MEDIA_STRING_VIDEO = "media_video";

    /** MEDIA TYPES */

    /* 0 : Ordinary Text, NO media BELOW*/ public static final String MEDIA_NO = "0";
    /* 1 : Photo*/ public static final String MEDIA_PHOTO = "1";
    /* 2 : Video*/ public static final String MEDIA_VIDEO = "2";
    /* 3 : Audio*/ public static final String MEDIA_AUDIO = "3";
    /* 4 :  Screen Shot */ public static final String MEDIA_SCREENSHOT = "4";
    /* 5 : Self Destroy Text, MEDIA ABOVE*/ public static final String MEDIA_DESTROY_TEXT = "5"; /** CONTENT WILL BE DELETED & "DESTROYED" */
    /* 51 : Self DESTROYING Text, like 5 but WITHOUT TIMER ABOVE */ public static final String MEDIA_DESTROYING_TEXT = "51";
    /* 6 : Self Destroy Photo, MEDIA ABOVE*/ public static final String MEDIA_DESTROY_PHOTO = "6";
    /* 7 : Self Destroy Video, MEDIA ABOVE*/ public static final String MEDIA_DESTROY_VIDEO = "7";
    /* 8 : Self Destroy Audio, MEDIA ABOVE*/ public static final String MEDIA_DESTROY_AUDIO = "8";
    /* 9 : DESTROYED TEXT MEDIA BELOW */ public static final String MEDIA_DESTROYED_TEXT = "9";
    /* 10 : DESTROYED PHOTO MEDIA BELOW */ public static final String MEDIA_DESTROYED_PHOTO = "10";
    /* 11 : DESTROYED VIDEO MEDIA BELOW */ public static final String MEDIA_DESTROYED_VIDEO = "11";
    /* 12 : DESTROYED AUDIO MEDIA BELOW */ public static final String MEDIA_DESTROYED_AUDIO = "12";
    /* 13 : Event Message Type */ public static final String MEDIA_GROUPINFOMESSAGE = "13";
    /* 14 : Ring Bell Type */ public static final String MEDIA_ZUMBIDO = "14";
    /* 9999 : Not Media Type */ public static final String MEDIA_NONE = StringUtils.encodeString("9999");
    /**
     * Only these codes count as text. The destroyed text code "9" is not in the list, so it is not
     * treated as text.
     */
    public static final String[] MEDIA_TYPES_TEXT = {MEDIA_NO, MEDIA_DESTROYING_TEXT, MEDIA_DESTROY_TEXT, MEDIA_SCREENSHOT, MEDIA_GROUPINFOMESSAGE, MEDIA_ZUMBIDO};

    /**
     * Uses String.equals, so "05" or " 1" do not match. Null returns false because the array holds
     * no null.
     */
    public static boolean isTextMediaType(String mediaType) {
        return Arrays.asList(MEDIA_TYPES_TEXT).contains(mediaType);
    }

    /**
     * Wildcard MIME types: any image subtype, any video subtype, or anything.
     */
    public static final String MIME_TYPES_IMAGE = "image/*";
    public static final String MIME_TYPES_VIDEO = "video/*";
    public static final String MIME_TYPES_ALL = "*/*";

    /** MESSAGE STATES */

    public static final long MESSAGESENT_YES = 1;
    public static final long MESSAGESENT_NO = 0;

    /**
     * Alpha values: 1.0 is fully opaque and 0.3 is faded. The names tie them to the sent state.
     */
    public static final float MESSAGESENT_OPAQUE = (float) 1.0;
    public static final float MESSAGESENT_ALPHA = (float) 0.3;


    /**
     * Flags are stored as long, 1 for yes and 0 for no, not as boolean.
     */
    public static final long MESSAGEQUOTE_YES = 1;
    public static final long MESSAGEQUOTE_NO = 0;
    
    public static final long READRECEIVED_YES = 1;
    public static final long READRECEIVED_NO = 0;

    /** TIMEOUTS */

    public static final long TIMEOUT_AUTODESTROY_TEXT = 7000;

    /** CONSTANT STRINGS AVOID MAGIC STRINGS*/

    public static final String SYMBOL_NONE = "";
    public static final String SYMBOL_SPACE = " ";
    public static final String SYMBOL_PAD = "#";
    public static final String SYMBOL_DOT = ".";
    public static final String SYMBOL_BRACKET_LEFT = "[";
    public static final String SYMBOL_BRACKET_RIGHT = "]";
    public static final String SYMBOL_PLUS = "+";
    public static final String SYMBOL_DASH = "-";
    public static final String SYMBOL_SLASH = "/";
    public static final String SYMBOL_COMMA = ",";
    public static final String SYMBOL_DOTCOMMA = ";";
    /**
     * In Java regex \p{Z} matches every Unicode separator, such as no-break space. That is wider
     * than SYMBOL_SPACE.
     */
    public static final String SYMBOL_ZREGEX = "\\p{Z}";
    public static final String SYMBOL_PARENTHESIS_OPEN = "(";
    public static final String SYMBOL_PARENTHESIS_CLOSE = ")";
    public static final String SYMBOL_DOLLAR = "$";
    public static final String SYMBOL_AT = "@";
    /**
     * The "00" dialling form of the prefix. It is SYMBOL_DOUBLEZERO followed by "34", the same
     * digits as SYMBOL_PLUS plus "34".
     */
    public static final String SYMBOL_PREFIX_SPAININT = "0034";
    public static final String SYMBOL_DOUBLEZERO = "00";
    public static final String SYMBOL_N = "N";
}
