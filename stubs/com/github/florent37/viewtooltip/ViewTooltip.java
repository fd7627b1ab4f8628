// Replacement for ViewTooltip (a tooltip widget the registry doesn't serve), written from the app's callers:
// shows the text in a PopupWindow above the view, hidden again after the given time.
package com.github.florent37.viewtooltip;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ViewTooltip {
    private final View anchor;
    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();
    private boolean autoHide;
    private long duration;
    private int distance;

    private ViewTooltip(View anchor) {
        this.anchor = anchor;
        textView = new TextView(anchor.getContext());
        textView.setBackground(background);
        textView.setGravity(Gravity.CENTER);
    }

    public static ViewTooltip on(View view) {
        return new ViewTooltip(view);
    }

    public ViewTooltip textSize(int unit, float size) {
        textView.setTextSize(unit, size);
        return this;
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    public ViewTooltip corner(int radius) {
        background.setCornerRadius(radius);
        return this;
    }

    /** Only TOP is offered: the tooltip sits above the view. */
    public ViewTooltip position(Position position) {
        return this;
    }

    public ViewTooltip distanceWithView(int distance) {
        this.distance = distance;
        return this;
    }

    public ViewTooltip color(int color) {
        background.setColor(color);
        return this;
    }

    public ViewTooltip border(int color, float width) {
        background.setStroke((int) width, color);
        return this;
    }

    public ViewTooltip text(String text) {
        textView.setText(text);
        return this;
    }

    public void show() {
        final PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The popup is shifted up by the anchor height, text height and distance so it sits above
        // the view; no arrow is drawn, whereas ViewTooltip's bubble has one pointing at the view.
        popup.showAsDropDown(anchor, 0, -(anchor.getHeight() + textView.getMeasuredHeight() + distance));
        if (autoHide) {
            textView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popup.dismiss();
                }
            }, duration);
        }
    }

    public enum Position {
        TOP
    }
}
