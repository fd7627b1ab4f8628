/*
 * Shows a short tooltip above a view through the ViewTooltip library with one fixed style.
 * showToolTip resolves the string and color resources from the given context at call time, then
 * chains the styling constants into the builder before show().
 */
package com.vallano.criptoo.newdesign.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.vallano.criptoo.R;
import com.github.florent37.viewtooltip.ViewTooltip;

public class TooltipHelper {

    /**
     * The size is applied with TypedValue.COMPLEX_UNIT_SP, so it follows the user's font scale.
     */
    private static float DEFAULT_TEXTSIZE = 12f;
    /**
     * The color fields hold resource IDs, which are turned into color values with getColor when
     * the tooltip is shown.
     */
    private static int DEFAULT_BG_COLOR = R.color.grey_700;
    private static int DEFAULT_BORDER_COLOR = R.color.transparent;
    /**
     * A zero width with a transparent color leaves no visible border.
     */
    private static int DEFAULT_BORDER_WIDTH = 0;
    private static int DEFAULT_DISTANCE = 5;
    private static int DEFAULT_CORNER = 30;
    /**
     * Because autoHide is true, the tooltip hides itself after this many milliseconds.
     */
    private static int DEFAULT_DURATION = 2500;

    public static void showToolTip(View view, int resId, Context context){
        ViewTooltip
            .on(view)
            .textSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXTSIZE)
            .autoHide(true, DEFAULT_DURATION)
            .corner(DEFAULT_CORNER)
            .position(ViewTooltip.Position.TOP)
            .distanceWithView(DEFAULT_DISTANCE)
            .color(context.getResources().getColor(DEFAULT_BG_COLOR))
            .border(context.getResources().getColor(DEFAULT_BORDER_COLOR), DEFAULT_BORDER_WIDTH)
            .text(context.getResources().getString(resId))
            .show();
    }
}
