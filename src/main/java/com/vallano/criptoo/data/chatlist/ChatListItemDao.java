/*
 * Declares the Room operations on the ChatListItem table: list all rows, look one up by chat id,
 * insert, update, delete by entity or by id, rename, and clear. ChatListItemDao_Impl carries them
 * out against the database from ChatListItemDatabase.
 */
package com.vallano.criptoo.data.chatlist;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ChatListItemDao {

    /**
     * No ORDER BY, so rows come back in SQLite's order; sort with ChatListItem's ordering if order
     * matters.
     */
    @Query("SELECT * FROM ChatListItem")
    List<ChatListItem> getChatListItems();

    /**
     * Returns null when no row has this chat id.
     */
    @Query("SELECT * FROM ChatListItem WHERE chat = :chat")
    ChatListItem getChatListItemById(String chat);

    /**
     * REPLACE overwrites any existing row with the same chat instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertChatListItem(ChatListItem chatListItem);

    @Delete
    void deleteChatListItem(ChatListItem chatListItem);

    @Update
    void updateChatListItem(ChatListItem chatListItem);

    @Query("DELETE FROM ChatListItem WHERE chat = :chat")
    void deleteChatListItemById(String chat);

    @Query("UPDATE ChatListItem SET displayName = :displayName WHERE chat = :chat")
    void updateChatListItemDisplayName(String displayName, String chat);

    @Query("DELETE FROM ChatListItem")
    void deleteAllChatListItems();
}
