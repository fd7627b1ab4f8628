/*
 * Reads the session phone number and keeps a count of unsent messages under UNSENT_MESSAGES_2,
 * both through SharedPrefUtil.
 */
package com.vallano.criptoo.utils;

import android.content.Context;

public class UserUtils {

    /**
     * Returns the stored user_phone_number, or null when none has been saved.
     */
    public static String getCurrentSessionUser(Context mContext) {
        if (new SharedPrefUtil(mContext).getString("user_phone_number", null) != null) {
            return new SharedPrefUtil(mContext).
                    getString("user_phone_number");
        } else {
            return null;
        }
    }


    /**
     * A missing count reads as 0, so the first call saves 1.
     */
    public static void increaseUnsentMessages(Context context) {

        int vCurrentUnsent = new SharedPrefUtil(context)
                .getInt("UNSENT_MESSAGES_2");

        int vIncreaseUnsent = vCurrentUnsent + 1;
        new SharedPrefUtil(context).saveInt("UNSENT_MESSAGES_2", vIncreaseUnsent);

    }

    /**
     * Nothing clamps at zero, so a decrease with no stored count saves -1.
     */
    public static void decreaseUnsentMessages(Context context) {

        int vCurrentUnsent = new SharedPrefUtil(context)
                .getInt("UNSENT_MESSAGES_2");


        int vIncreaseUnsent = vCurrentUnsent - 1;
        new SharedPrefUtil(context).saveInt("UNSENT_MESSAGES_2", vIncreaseUnsent);

    }
}
