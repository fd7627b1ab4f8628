package com.vallano.criptoo.newdesign.constants;

import com.vallano.criptoo.utils.StringUtils;

/** ALL CONFIGURATION CONSTANTS: SERVER KEYS AND PATHS, FILE NAMES AND PREFERENCE TEXTS */

public class ConfigParams {

    /**
     * Node and field names of the realtime database. Values written under a
     * {@link com.vallano.criptoo.utils.Constants} ARG_* key hold the same string as the field
     * here that reads them back.
     */
    public static class FirebaseConstants {

        /** ROOT NODES */

        public static final String FB_CHILD_USERS = "users";
        public static final String FB_CHILD_GROUPS = "groups";
        public static final String FB_CHILD_REPORTS = "reports";
        public static final String FB_CONNECTIONS = "connections";
        public static final String FB_CONNECTIONS_WRITING = "writing";
        public static final String FB_MESSAGESTATUS = "messagestatus";
        public static final String FB_GROUP_MULTIMEDIAFILES = "multimediafiles";
        /** Database node and storage folder of the profile images */
        public static final String FB_PROFILE = "profile";

        /** USER NODE: users/<number>/... */

        public static final String FB_CHILD_CHATS = "chats";
        public static final String FB_USER_BLOCKED = "blocked";
        public static final String FB_USER_APPVERSION = "appVersion";
        public static final String FB_USER_EMAIL = "email";
        public static final String FB_USER_PLATFORM = "platform";
        /**
         * Also the boolean SharedPrefUtil key of the confirmed offline state. It is the same name
         * that updateUserData reads, so both read the flag that SettingsFragment stores.
         */
        public static final String FB_USER_OFFLINEMODE = "enable_offline_mode";
        /** Also the SharedPrefUtil key of the own encoded token */
        public static final String FB_SENDER_FIREBASETOKEN = "firebaseToken";
        public static final String FB_MYTIMESTAMP = "myTimeStamp";
        public static final String FB_SERVERTIMESTAMP = "serverTimeStamp";
        /** Key of the placeholder entry under chats; it is not a message */
        public static final String FB_TRIGGER_MESSAGE_KEY = "triggerMessage";

        /** USER NODE VALUES: stored encoded, like every other user field */

        public static final String FB_OFFLINEMODE_ONLINE = StringUtils.encodeString("0");
        public static final String FB_OFFLINEMODE_OFFLINE = StringUtils.encodeString("1");
        public static final String FB_PLATFORM_ANDROID = StringUtils.encodeString("android");

        /** CONNECTION NODE: connections/<number>/... */

        public static final String FB_LASTCONNECTED = "lastConnected";
        public static final String FB_BLOCKED_ALLUSERS = "blockedAllUsers";
        /** Per-user statuses; the same child that the blocked and unblocked listings are written to */
        public static final String FB_BLOCKED_INDUSERS = FB_CHILD_USERS;
        public static final String FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS = "blocked";
        public static final String FB_BLOCKED_ALLUSERS_UNBLOCKEDSTATUS = "unblocked";

        /** MESSAGE STATUS: messagestatus/<sender>/<messageId>/<receiver>/... */

        public static final String FB_READ = "read";
        public static final String FB_RECEIVED = "received";

        /** MESSAGE FIELDS: users/<number>/chats/<messageId>/... */

        public static final String FB_MESSAGE_PARAM_CHATID = "chat";
        public static final String FB_MESSAGE_PARAM_TIMESTAMP = "timeStamp";
        public static final String FB_MESSAGE_PARAM_SENDER = "sender";
        public static final String FB_MESSAGE_PARAM_RECEIVER = "receiver";
        public static final String FB_MESSAGE_PARAM_RECEIVED = "received";
        public static final String FB_MESSAGE_PARAM_READ = "read";
        public static final String FB_MESSAGE_PARAM_CONTENT = "content";
        public static final String FB_MESSAGE_PARAM_MEDIATYPE = "mediaType";
        public static final String FB_MESSAGE_PARAM_MEDIAPATH = "mediaPath";
        public static final String FB_MESSAGE_PARAM_MEDIAURL = "mediaURL";
        public static final String FB_MESSAGE_PARAM_ISQUOTE = "isQuote";
        public static final String FB_MESSAGE_PARAM_QUOTEID = "quoteID";
        public static final String FB_MESSAGE_PARAM_QUOTEAUTHOR = "quoteAuthor";
        public static final String FB_MESSAGE_PARAM_QUOTEMESSAGE = "quoteMessage";
        public static final String FB_MESSAGE_PARAM_QUOTEPATH = "quotePath";
        public static final String FB_MESSAGE_PARAM_QUOTETYPE = "quoteType";

        /** GROUP FIELDS: groups/<groupId>/... */

        public static final String FB_GROUP_PARAM_ID = "groupId";
        public static final String FB_GROUP_PARAM_NAME = "groupName";
        public static final String FB_GROUP_PARAM_USERS = "users";
        public static final String FB_GROUP_PARAM_USERS_NUMBER = "number";
        public static final String FB_GROUP_PARAM_USERS_ISADMIN = "isAdmin";
    }

    /** FILE NAMES */

    public static class FlooChatConstants {

        /**
         * Put between a media folder path and a file name. The leading separator keeps the file
         * inside the folder whether or not the folder path ends with one.
         */
        public static final String THUMBNAIL = "/thumb_";
    }

    /**
     * Entries of the encryption style list, in the order of the style codes "1" to "11". Each
     * shows its name and a sample of the characters the style uses.
     */
    public static class PreferenceConstants {

        public static final String ENCRYPT_OPTION_BINARY_DISPLAY = "Binary  0110 1001";
        public static final String ENCRYPT_OPTION_CURRENCY_DISPLAY = "Currencies  $\u20AC\u00A3\u00A5";
        public static final String ENCRYPT_OPTION_MUSIC_DISPLAY = "Music  \u2669\uFE0E\u266A\uFE0E\u266B\uFE0E\u266C\uFE0E";
        public static final String ENCRYPT_OPTION_LATINALPHABET_DISPLAY = "Latin alphabet  aBcD";
        public static final String ENCRYPT_OPTION_BLANK_DISPLAY = "Blank";
        public static final String ENCRYPT_OPTION_DOT_DISPLAY = "Dots  \u2022\u2022\u2022\u2022";
        public static final String ENCRYPT_OPTION_SYMBOLS_DISPLAY = "Symbols  #%&*";
        public static final String ENCRYPT_OPTION_CHINESE_DISPLAY = "Chinese  \u4E2D\u6587\u5B57\u7B26";
        public static final String ENCRYPT_OPTION_GREEK_DISPLAY = "Greek  \u03B1\u03B2\u03B3\u03B4";
        public static final String ENCRYPT_OPTION_ARABIC_DISPLAY = "Arabic  \u0627\u0628\u062A\u062B";
        public static final String ENCRYPT_OPTION_EGYPTIAN_DISPLAY = "Egyptian  \uD80C\uDC00\uD80C\uDC80\uD80C\uDD53\uD80C\uDDCB";
    }
}
