/*
 * Room entity for one row of the chat list: a chat id as primary key, an optional display name,
 * the time of the last activity and an unread count. Rows are stored and loaded through
 * ChatListItemDao. Ordering by lastTimestamp comes from both compareTo and the nested comparator,
 * which use the same rule.
 */
package com.vallano.criptoo.data.chatlist;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.vallano.criptoo.utils.StringUtils;

import java.util.Comparator;

@Entity
public class ChatListItem implements Comparable<ChatListItem> {

    /**
     * Primary key of the table, declared NOT NULL in the schema, so an item needs a non-null chat
     * before it can be inserted.
     */
    @PrimaryKey @NonNull
    public String chat;
    @ColumnInfo(name = "displayName")
    public String displayName;
    @ColumnInfo(name = "lastTimestamp")
    public long lastTimestamp;
    @ColumnInfo(name = "unreadMessages")
    public int unreadMessages;

    public ChatListItem(@NonNull String chat, String displayName, long lastTimestamp, int unreadMessages) {
        this.chat = chat;
        this.displayName = displayName;
        this.lastTimestamp = lastTimestamp;
        this.unreadMessages = unreadMessages;
    }

    @NonNull
    public String getChat() {
        return chat;
    }

    public void setChat(@NonNull String chat) {
        this.chat = chat;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public void setUnreadMessages(int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    /**
     * Decodes the stored chat id with StringUtils and tests whether its first character is "G".
     * substring(0, 1) throws StringIndexOutOfBoundsException when the decoded string is empty, so
     * the id must decode to at least one character.
     */
    public boolean isGroupChatListItem() {
        return StringUtils.decodeString(getChat()).substring(0, 1).equals("G");
    }

    @Override
    public String toString() {
        // Shows chat as stored but passes displayName through StringUtils.decodeString first.
        return "ChatListItem{" +
                "chat='" + chat + '\'' +
                ", displayName='" + StringUtils.decodeString(displayName) + '\'' +
                ", lastTimestamp=" + lastTimestamp +
                ", unreadMessages=" + unreadMessages +
                '}';
    }

    /**
     * Orders ascending by lastTimestamp: an item at 100 against one at 200 returns -1, so it sorts
     * first. Equal timestamps return 0 whatever the chat ids are. Comparing with < and > rather
     * than returning a difference keeps the result correct for any two long values.
     */
    @Override
    public int compareTo(ChatListItem other) {

        if (this.lastTimestamp < other.lastTimestamp)
            return -1;
        if (this.lastTimestamp > other.lastTimestamp)
            return 1;
        return 0;
    }

    /**
     * Stand-alone Comparator with the same ascending-by-lastTimestamp rule as compareTo, for sort
     * calls that take a Comparator.
     */
    public static class ChatListItemComparator implements Comparator<ChatListItem> {
        @Override
        public int compare(ChatListItem chat1, ChatListItem chat2) {

            if (chat1.lastTimestamp < chat2.lastTimestamp)
                return -1;
            if (chat1.lastTimestamp > chat2.lastTimestamp)
                return 1;
            return 0;
        }
    }
}
