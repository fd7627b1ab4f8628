/*
 * Declares the setters a plain text chat bubble must support, sharing several signatures with the
 * media bubble contract.
 */
package com.vallano.criptoo.newdesign.conversation.custom;

import com.vallano.criptoo.data.chat.ChatItem;

public interface ChatView {
    void setBubbleVisibility(ChatItem item, boolean showStatus);
    void setTimestamp(String time);
    void setGroupName(String name, int color);
    void setMessage(String message);
    void setGroupNameVisibility(int visibility);
    void setTextViewProperties(ChatItem item, boolean isLocked, boolean darkMode);
    void setParamsForQuote(ChatItem item, String quoteMessage, String quoteName, int quoteId, int quoteColor, String message, int messageType);
    void setQuoteMessage(String message);

    /**
     * Takes the whole item, so an implementation can derive the message content from it.
     */
    void setChatMessage(ChatItem item);
}
