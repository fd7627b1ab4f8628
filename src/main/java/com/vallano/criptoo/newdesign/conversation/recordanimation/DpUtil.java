/*
 * Converts between dp and pixels using the screen's dpi, with 160 dpi as the baseline.
 */
package com.vallano.criptoo.newdesign.conversation.recordanimation;

import android.content.Context;

public class DpUtil {
    /**
     * At 320 dpi the factor is 2, so 10 dp gives 20 px; toDp divides by the same factor.
     */
    public static float toPixel(float x,Context context) {
        return x * ((float)context.getResources().getDisplayMetrics().densityDpi / 160f);
    }
    public static  float toDp(float x,Context context) {
        return x / ((float)context.getResources().getDisplayMetrics().densityDpi / 160f);
    }
}
