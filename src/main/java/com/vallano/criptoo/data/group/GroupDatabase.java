package com.vallano.criptoo.data.group;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * AppModule registers no migrations for this database, so raising the version needs one added
 * there.
 */
@Database(entities = {GroupItem.class}, version = 1)
public abstract class GroupDatabase extends RoomDatabase {
    public abstract GroupItemDao groupItemDao();
}
