/*
 * Shows a short tooltip above a view, with its text chosen by the encryption option code: one
 * string for 1, 2, 6 and 7, one for 3 and 8, and one for 10, 11 and 12. Codes 4, 5, 9 and any
 * others show nothing. The three builders differ only in their text, so a style change has to be
 * made in each of them.
 */
package com.vallano.criptoo.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.vallano.criptoo.R;
import com.github.florent37.viewtooltip.ViewTooltip;

/**
 * Helper class to show tooltip related to UI elements
 */
public class TooltipUtils {


    public static void displayMediaMessageTooltip(String pEncryptionMethod, View pView, Context pContext) {

        // Switching on a null code throws NullPointerException.
        switch (pEncryptionMethod) {
            case "1":
            case "2":
            case "6":
            case "7":

                // 12sp text, hidden after 2500 ms, rounded corners, placed just above the view on
                // a grey_700 background with a zero-width transparent border.
                ViewTooltip
                        .on(pView)
                        .textSize(TypedValue.COMPLEX_UNIT_SP, 12)
                        .autoHide(true, 2500L)
                        .corner(30)
                        .position(ViewTooltip.Position.TOP)
                        .distanceWithView(5)
                        .color(pContext.getResources().getColor(R.color.grey_700))
                        .border(pContext.getResources().getColor(R.color.transparent), 0)
                        .text(pContext.getResources()
                                .getString(R.string.txt_tooltip_mediamessage_photo))
                        .show();
                break;

            case "3":
            case "8":

                // Same styling as the first tooltip; only the voice text differs.
                ViewTooltip
                        .on(pView)
                        .textSize(TypedValue.COMPLEX_UNIT_SP, 12)
                        .autoHide(true, 2500L)
                        .corner(30)
                        .position(ViewTooltip.Position.TOP)
                        .distanceWithView(5)
                        .color(pContext.getResources().getColor(R.color.grey_700))
                        .border(pContext.getResources().getColor(R.color.transparent), 0)
                        .text(pContext.getResources()
                                .getString(R.string.txt_tooltip_mediamessage_voice))
                        .show();
                break;

            case "10":
            case "11":
            case "12":

                // Same styling again, with the not-available text.
                ViewTooltip
                        .on(pView)
                        .textSize(TypedValue.COMPLEX_UNIT_SP, 12)
                        .autoHide(true, 2500L)
                        .corner(30)
                        .position(ViewTooltip.Position.TOP)
                        .distanceWithView(5)
                        .color(pContext.getResources().getColor(R.color.grey_700))
                        .border(pContext.getResources().getColor(R.color.transparent), 0)
                        .text(pContext.getResources()
                                .getString(R.string.txt_tooltip_mediamessage_notavailable))
                        .show();
                break;
        }
    }
}
