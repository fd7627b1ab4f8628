package com.vallano.criptoo.newdesign.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a gap of the given number of pixels between the items of a horizontal list. The first item
 * keeps its left edge.
 */
public class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int spacePx;

    public HorizontalSpaceDecoration(int spacePx) {
        this.spacePx = spacePx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = spacePx;
        }
    }
}
