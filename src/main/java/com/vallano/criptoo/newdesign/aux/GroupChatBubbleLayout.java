package com.vallano.criptoo.newdesign.aux;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bubble of a message from another group member: the sender name is its first child, above
 * the message text, and the status row is placed as in ChatBubbleLayout.
 */
public class GroupChatBubbleLayout extends ChatBubbleLayout {

    public GroupChatBubbleLayout(Context context) {
        super(context);
    }

    public GroupChatBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChatBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
