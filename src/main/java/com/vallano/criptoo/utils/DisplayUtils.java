package com.vallano.criptoo.utils;

import android.content.Context;

public class DisplayUtils {

    /**
     * Width in pixels of the display area the app can use, for the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height in pixels of the display area the app can use, for the current orientation.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
