package com.vallano.criptoo.newdesign.main.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dark veil over the crop view with a clear circle in its middle, as wide as the view's shorter
 * side, so the user sees the part of the image a round profile picture shows.
 */
public class TransparentCircle extends View {

    private static final int VEIL_COLOR = 0x99000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TransparentCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(VEIL_COLOR);
        paint.setStyle(Paint.Style.FILL);
        path.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inverse fill paints everything outside the circle.
        canvas.drawPath(path, paint);
    }
}
