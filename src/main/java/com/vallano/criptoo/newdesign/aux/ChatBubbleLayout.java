package com.vallano.criptoo.newdesign.aux;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Chat bubble that puts the status row (time and ticks) on the last line of the message when it
 * fits there, and under the message otherwise. The last child is the status row and the child
 * before it is the message text. Any earlier children are headers stacked above the message, such
 * as the sender name in GroupChatBubbleLayout.
 */
public class ChatBubbleLayout extends FrameLayout {

    public ChatBubbleLayout(Context context) {
        super(context);
    }

    public ChatBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count < 2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int available = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int width = 0;
        int height = 0;
        for (int i = 0; i < count - 2; i++) {
            View header = getChildAt(i);
            if (header.getVisibility() == GONE) continue;
            measureChildWithMargins(header, widthMeasureSpec, 0, unspecified, 0);
            width = Math.max(width, outerWidth(header));
            height += outerHeight(header);
        }

        View message = getChildAt(count - 2);
        View status = getChildAt(count - 1);
        measureChildWithMargins(message, widthMeasureSpec, 0, unspecified, 0);
        measureChildWithMargins(status, widthMeasureSpec, 0, unspecified, 0);
        int messageWidth = message.getVisibility() == GONE ? 0 : outerWidth(message);
        int messageHeight = message.getVisibility() == GONE ? 0 : outerHeight(message);
        int statusWidth = status.getVisibility() == GONE ? 0 : outerWidth(status);
        int statusHeight = status.getVisibility() == GONE ? 0 : outerHeight(status);

        // The width the message's last line really takes, padding and margin included.
        int lastLineWidth = messageWidth;
        if (message instanceof TextView && message.getVisibility() != GONE) {
            Layout layout = ((TextView) message).getLayout();
            if (layout != null && layout.getLineCount() > 0) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) message.getLayoutParams();
                lastLineWidth = lp.leftMargin + message.getPaddingLeft()
                        + (int) Math.ceil(layout.getLineWidth(layout.getLineCount() - 1));
            }
        }

        if (lastLineWidth + statusWidth <= available) {
            // The status row shares the last line, aligned to the bubble's bottom right.
            width = Math.max(width, Math.max(messageWidth, lastLineWidth + statusWidth));
            height += Math.max(messageHeight, statusHeight);
        } else {
            width = Math.max(width, Math.max(messageWidth, statusWidth));
            height += messageHeight + statusHeight;
        }

        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        if (count < 2) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < count - 1; i++) {
            // Headers and then the message, one under the other from the top left.
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            int childLeft = x + lp.leftMargin;
            int childTop = y + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            y = childTop + child.getMeasuredHeight() + lp.bottomMargin;
        }

        // The status row sits in the bottom right corner. When it did not fit on the last line,
        // the measured height leaves room for it under the message.
        View status = getChildAt(count - 1);
        if (status.getVisibility() != GONE) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) status.getLayoutParams();
            int statusRight = (right - left) - getPaddingRight() - lp.rightMargin;
            int statusBottom = (bottom - top) - getPaddingBottom() - lp.bottomMargin;
            status.layout(statusRight - status.getMeasuredWidth(), statusBottom - status.getMeasuredHeight(),
                    statusRight, statusBottom);
        }
    }

    private static int outerWidth(View child) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int outerHeight(View child) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }
}
