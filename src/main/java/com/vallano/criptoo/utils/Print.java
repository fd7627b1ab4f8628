package com.vallano.criptoo.utils;

import android.util.Log;

import com.vallano.criptoo.BuildConfig;

/**
 * App logger. Nothing is written in release builds, because the messages carry phone numbers and
 * other user data.
 */
public class Print {

    /**
     * A null message is logged as "null".
     */
    public static void log(String tag, String message) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void logException(String tag, Exception e) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, String.valueOf(e.getMessage()), e);
        }
    }
}
