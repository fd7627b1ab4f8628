/*
 * Draws a full-width line under every visible RecyclerView row using the
 * recyclerview_decoration_line drawable. onDrawOver runs after the rows are drawn, so the line is
 * painted on top of them. For each attached child, it places the drawable from the child's bottom
 * edge down by its intrinsic height, between the parent's left and right padding. The context is
 * kept only for density lookups in the dp/px helpers.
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

public class ParticipantsDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private Context mContext;

    /**
     * The drawable is loaded once and reused for every row; setBounds moves it before each draw.
     */
    public ParticipantsDividerItemDecoration(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.recyclerview_decoration_line);
        mContext = context;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // getChildCount covers only attached children, so the work scales with the visible rows,
        // and the last row gets a line too.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom();
            int bottom = top + mDivider.getIntrinsicHeight();

            // dpToPx(0) is 0 at any density, so the line spans the full padded width.
            mDivider.setBounds(left + dpToPx(0), top, right - dpToPx(0), bottom);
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

    private int dpToPx(int dp) {
        final DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        final float f = displayMetrics.density;
        return Math.round(dp * f);
    }
}
