/*
 * Provides app-wide singletons: four Room databases opened from the Application, one DAO from
 * each, a FirebaseRepository, and a DatabaseRepository built on the four DAOs. Dagger resolves the
 * chain Application, database, DAO, repository in that order. With @Singleton each database is
 * built once per component. The migrations are static constants referenced by the providers, and
 * ViewModelModule is included as well.
 */
package com.vallano.criptoo.di.app;

import android.app.Application;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.vallano.criptoo.data.chat.ChatDatabase;
import com.vallano.criptoo.data.chat.ChatItemDao;
import com.vallano.criptoo.data.chatlist.ChatListItemDao;
import com.vallano.criptoo.data.chatlist.ChatListItemDatabase;
import com.vallano.criptoo.data.contacts.ContactItemDao;
import com.vallano.criptoo.data.contacts.ContactItemDatabase;
import com.vallano.criptoo.data.group.GroupDatabase;
import com.vallano.criptoo.data.group.GroupItemDao;
import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.di.viewmodel.ViewModelModule;
import com.vallano.criptoo.newdesign.repository.FirebaseRepository;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(includes = ViewModelModule.class)
public class AppModule {

    /**
     * Room chains the registered migrations to reach the version declared on ChatDatabase. For
     * example, a version 1 file would run the 1→2, 2→3 and 3→4 steps in turn. A step missing from
     * the chain makes Room fail when the database is first opened, not at build().
     */
    @Singleton
    @Provides
    ChatDatabase provideChatItemDatabase(Application application){
        return Room.databaseBuilder(application, ChatDatabase.class, "ChatDatabase.db")
                .addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3)
                .addMigrations(MIGRATION_CHATITEM_3_4)
                .build();
    }

    /**
     * Only the 1→2 rebuild of ChatListItem is registered for this file.
     */
    @Singleton
    @Provides
    ChatListItemDatabase provideChatListItemDatabase(Application application){
        return Room.databaseBuilder(application,
                ChatListItemDatabase.class, "ChatListDatabase.db")
                .addMigrations(MIGRATION_CHATLISTITEMS_1_2)
                .build();
    }

    /**
     * A single migration covers the move from version 1 straight to version 3.
     */
    @Singleton
    @Provides
    ContactItemDatabase
    provideContactItemDatabase(Application application){
        return Room.databaseBuilder(application,
                ContactItemDatabase.class, "ContactDatabase.db")
                .addMigrations(MIGRATION_CONTACTS_1_3)
                .build();
    }

    /**
     * Unlike the other three databases, this one registers no migrations.
     */
    @Singleton
    @Provides
    GroupDatabase
    provideGroupItemDatabase(Application application){
        return Room.databaseBuilder(application,
                GroupDatabase.class, "GroupItemDatabase.db")
                .build();
    }

    /**
     * Each DAO comes from the singleton database, so all DAOs of one file share that database
     * instance.
     */
    @Singleton
    @Provides
    ChatItemDao provideChatItemDao(ChatDatabase chatItemDatabase){
        return chatItemDatabase.chatItemDao();
    }

    @Singleton
    @Provides
    ChatListItemDao provideChatListItemDao(ChatListItemDatabase chatListItemDatabase){
        return chatListItemDatabase.chatListItemDao();
    }

    @Singleton
    @Provides
    ContactItemDao provideContactItemDao(ContactItemDatabase contactItemDatabase){
        return contactItemDatabase.contactItemDao();
    }

    @Singleton
    @Provides
    GroupItemDao provideGroupItemDao(GroupDatabase groupDatabase){
        return groupDatabase.groupItemDao();
    }

    /**
     * The repository is constructed with no arguments, and one instance is kept for the
     * component's lifetime.
     */
    @Singleton
    @Provides
    FirebaseRepository provideFirebaseRepository() {
        return new FirebaseRepository();
    }

    /**
     * The repository needs all four DAOs, so requesting it builds all four databases.
     */
    @Singleton
    @Provides
    DatabaseRepository provideDatabaseRepository(ChatItemDao chatItemDao,
                                                 ChatListItemDao chatListItemDao,
                                                 ContactItemDao contactItemDao,
                                                 GroupItemDao groupItemDao) {
        return new DatabaseRepository(chatItemDao, chatListItemDao, contactItemDao, groupItemDao);
    }

    /**
     * Adds a non-null sent column, and existing rows receive the default value 1.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE ChatItem ADD sent INTEGER NOT NULL DEFAULT 1");
        }
    };

    /**
     * Adds six columns for quotes. isQuote is NOT NULL with default 0, while the five text columns
     * stay nullable with an empty-string default for existing rows.
     */
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE ChatItem ADD isQuote INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE ChatItem ADD quoteAuthor TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE ChatItem ADD quoteID TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE ChatItem ADD quoteMessage TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE ChatItem ADD quotePath TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE ChatItem ADD quoteType TEXT DEFAULT ''");
        }
    };

    /**
     * The table is rebuilt rather than altered in place, which in SQLite is how a primary key or
     * column constraints are changed. The steps run in order: create CBackup keyed on email, copy
     * three columns, add isAdmin with default '0', drop ContactItem and rename the copy. Copying
     * must come before the drop or the rows are lost. Duplicate emails fail the INSERT on the
     * primary key, and a null in isSelected fails its NOT NULL constraint.
     */
    static final Migration MIGRATION_CONTACTS_1_3 = new Migration(1, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //Create new table
            database.execSQL("CREATE TABLE CBackup (email TEXT NOT NULL, displayName TEXT," +
                    " isSelected INTEGER NOT NULL, PRIMARY KEY(email))");
            //Copy data from ContactItem
            database.execSQL("INSERT INTO CBackup (email,displayName,isSelected)" +
                    " SELECT email, displayName, isSelected FROM ContactItem");

            //Add isAdmin column
            database.execSQL("ALTER TABLE CBackup ADD isAdmin TEXT DEFAULT '0'");

            //Drop old table
            database.execSQL("DROP TABLE ContactItem");
            //Rename new table
            database.execSQL("ALTER TABLE CBackup RENAME TO ContactItem");
        }
    };

    /**
     * Uses the same rebuild pattern with chat as the primary key. A row with a null lastTimestamp
     * or unreadMessages, or a repeated chat value, makes the INSERT fail and aborts the migration.
     */
    static final Migration MIGRATION_CHATLISTITEMS_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE ChBackup (chat TEXT NOT NULL, displayName TEXT," +
                    " lastTimestamp INTEGER NOT NULL, unreadMessages INTEGER NOT NULL, PRIMARY KEY (chat))");
            database.execSQL("INSERT INTO ChBackup (chat, displayName, lastTimestamp, unreadMessages)" +
                    " SELECT chat, displayName, lastTimestamp, unreadMessages FROM ChatListItem");
            database.execSQL("DROP TABLE ChatListItem");
            database.execSQL("ALTER TABLE ChBackup RENAME TO ChatListItem");
        }
    };

    /**
     * This is the last step of ChatDatabase's chain. Existing rows get isDownloading set to 0.
     */
    static final Migration MIGRATION_CHATITEM_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE ChatItem ADD isDownloading INTEGER NOT NULL DEFAULT 0");
        }
    };

}
