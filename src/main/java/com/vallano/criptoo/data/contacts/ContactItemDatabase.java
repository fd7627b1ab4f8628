package com.vallano.criptoo.data.contacts;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Version 3 is the one MIGRATION_CONTACTS_1_3 in AppModule upgrades to. Any change to
 * ContactItem's columns needs this version raised, with a migration.
 */
@Database(entities = {ContactItem.class}, version = 3)
public abstract class ContactItemDatabase extends RoomDatabase {
    public abstract ContactItemDao contactItemDao();
}
