/*
 * Keeps one encrypted string per chat in shared preferences under a fixed prefix plus the chat id.
 * A comma-terminated index of those chat ids lets removeEncryptedKeys find and overwrite every
 * entry.
 */
package com.vallano.criptoo.data.chatlist;

import android.content.Context;

import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

public class ChatListItemManager {

    private static final String TAG = "ChatListItemManager";

    private static final String PREF_ENCRYPT_PREFIX = "ENCR_STRING_";
    private static final String PREF_ENCRYPT_INDEX = PREF_ENCRYPT_PREFIX + "INDEX_";

    public static void setEncryptedKey(Context context, String chat, String stringToEncrypt) {

        SharedPrefUtil prefUtil = new SharedPrefUtil(context);

        // Stores the result of StringUtils.getEncryptedStringWithLength with 15 as its length
        // argument, not the plain string.
        prefUtil.saveString(
                PREF_ENCRYPT_PREFIX + chat,
                StringUtils.getEncryptedStringWithLength(
                        15,
                        stringToEncrypt,
                        context));

        // add index
        String indexText = prefUtil.getString(PREF_ENCRYPT_INDEX, "");
        // Appends without checking for duplicates, so saving the same chat twice lists it twice;
        // removal copes with the repeat.
        prefUtil.saveString(PREF_ENCRYPT_INDEX, indexText + chat + ",");
    }

    public static String getEncryptedKey(Context context, String chat) {

        SharedPrefUtil prefUtil = new SharedPrefUtil(context);

        // Returns the stored encrypted form, or null if nothing was saved for this chat.
        return prefUtil.getString(PREF_ENCRYPT_PREFIX + chat, null);
    }

    public static void removeEncryptedKeys(Context context) {

        SharedPrefUtil prefUtil = new SharedPrefUtil(context);

        String indexText = prefUtil.getString(PREF_ENCRYPT_INDEX, "");

        if (!indexText.equals("")) {

            // Each id ends with a comma, so "a,b," splits into ["a", "b"]; split drops the
            // trailing empty piece.
            String[] chats = indexText.split(",");

            for (int i = 0; i < chats.length; i++)
                prefUtil.saveString(PREF_ENCRYPT_PREFIX + chats[i], null);

            // Resets the index so that later saves start a fresh list.
            prefUtil.saveString(PREF_ENCRYPT_INDEX, "");
        }
    }
}
