/*
 * Converts dp to whole pixels, rounding up.
 */
package com.vallano.criptoo.newdesign.conversation.swipecontroller;

import android.content.Context;

public class DimensionUtils {
    public static int dpToPx(float dp, Context c) {
        if (dp == 0) return 0;
        final float scale = c.getResources().getDisplayMetrics().density;
        // At density 2.625, 10 dp is 26.25, which ceil turns into 27.
        return (int) Math.ceil(scale * dp);
    }
}
