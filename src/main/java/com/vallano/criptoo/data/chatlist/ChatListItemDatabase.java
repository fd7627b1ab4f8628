/*
 * Room database holding only the ChatListItem table at schema version 2.
 */
package com.vallano.criptoo.data.chatlist;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {ChatListItem.class}, version = 2)
public abstract class ChatListItemDatabase extends RoomDatabase {
    public abstract ChatListItemDao chatListItemDao();
}
