package com.vallano.criptoo.newdesign.main.settings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one dot per item in a strip below a horizontal list: a ring for each slide and a filled
 * dot for the one in view. The strip is indicatorHeight pixels high, and the dots are centred in
 * it with padding pixels between their edges.
 */
public class DotsIndicatorDecoration extends RecyclerView.ItemDecoration {

    private final int radius;
    private final int padding;
    private final int indicatorHeight;
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotsIndicatorDecoration(int radius, int padding, int indicatorHeight, int colorInactive, int colorActive) {
        this.radius = radius;
        this.padding = padding;
        this.indicatorHeight = indicatorHeight;

        inactivePaint.setColor(colorInactive);
        inactivePaint.setStyle(Paint.Style.STROKE);
        inactivePaint.setStrokeWidth(Math.max(1, radius / 3f));

        activePaint.setColor(colorActive);
        activePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item leaves room for the strip, so the dots never cover a slide.
        outRect.bottom = indicatorHeight;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int count = adapter.getItemCount();

        float totalWidth = count * 2f * radius + (count - 1) * (float) padding;
        float startX = (parent.getWidth() - totalWidth) / 2f + radius;
        float centerY = parent.getHeight() - indicatorHeight / 2f;

        int active = activePosition(parent);
        for (int i = 0; i < count; i++) {
            float x = startX + i * (2f * radius + padding);
            c.drawCircle(x, centerY, radius, i == active ? activePaint : inactivePaint);
        }
    }

    private int activePosition(RecyclerView parent) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            // While a slide is being dragged none is fully in view; the one showing more wins.
            int first = layoutManager.findFirstVisibleItemPosition();
            View firstView = layoutManager.findViewByPosition(first);
            if (firstView == null) {
                return first;
            }
            position = firstView.getRight() >= parent.getWidth() / 2 ? first : first + 1;
        }
        return position;
    }
}
