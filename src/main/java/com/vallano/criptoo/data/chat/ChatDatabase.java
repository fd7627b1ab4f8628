/*
 * Declares a Room database at schema version 4 with ChatItem as its only entity, reached through
 * chatItemDao.
 */
package com.vallano.criptoo.data.chat;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(
        entities = {ChatItem.class},
        version = 4,
        exportSchema = true)

public abstract class ChatDatabase extends RoomDatabase {
   public abstract ChatItemDao chatItemDao();

}
