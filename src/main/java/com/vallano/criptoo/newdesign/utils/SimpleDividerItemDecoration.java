/*
 * Draws a divider line under every visible RecyclerView row, inset from both sides. After the rows
 * are drawn, onDrawOver sets the shared drawable's bounds from each child's bottom edge down by
 * its intrinsic height, between the parent's padding narrowed by fixed dp insets, and paints it on
 * the canvas. The context is kept to read the display density for the dp/px conversions.
 */
package com.vallano.criptoo.newdesign.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private Context mContext;

    /**
     * One drawable instance serves every row; its bounds are reset for each child just before
     * drawing.
     */
    public SimpleDividerItemDecoration(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.recyclerview_decoration_line);
        mContext = context;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line's height comes from the drawable itself; for example, an intrinsic height
            // of 2px under a row ending at 300 gives bottom 302.
            int top = child.getBottom();
            int bottom = top + mDivider.getIntrinsicHeight();

            // Insets are 55dp on the left and 70dp on the right. Example: at density 2 that
            // is 110px and 140px.
            mDivider.setBounds(left + dpToPx(55), top, right - dpToPx(70), bottom);
            mDivider.draw(c);

        }
    }

    /**
     * Inverse of dpToPx using the display density. Example: at density 2, 40px becomes 20dp.
     */
    public int pxToDp(int px) {
        final DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        final float f = displayMetrics.density;
        return Math.round(px / f);
    }

    /**
     * Rounds to the nearest pixel: 55dp at density 1.5 is 82.5, which becomes 83px.
     */
    private int dpToPx(int dp) {
        final DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        final float f = displayMetrics.density;
        return Math.round(dp * f);
    }
}
