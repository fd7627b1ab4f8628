/*
 * Concrete subclass of ChatListItemDatabase. createOpenHelper wires a RoomOpenHelper whose
 * delegate creates, drops, validates and opens the schema and passes each lifecycle event on to
 * registered callbacks. createInvalidationTracker watches the single ChatListItem table,
 * chatListItemDao hands out one lazily built DAO, and clearAllTables empties the table and then
 * compacts the file.
 */
package com.vallano.criptoo.data.chatlist;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatListItemDatabase_Impl extends ChatListItemDatabase {
  // volatile so that a DAO assigned under the lock in chatListItemDao is seen fully built by
  // threads that read it without locking.
  private volatile ChatListItemDao _chatListItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 must equal the version in @Database; the first hash string passed below
    // is the same value createAllTables records in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns mirror ChatListItem: chat is a NOT NULL TEXT primary key, displayName may be
        // null, and both numeric columns are NOT NULL because their Java fields are primitives.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatListItem` (`chat` TEXT NOT NULL, `displayName` TEXT, `lastTimestamp` INTEGER NOT NULL, `unreadMessages` INTEGER NOT NULL, PRIMARY KEY(`chat`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '78850d2d0c2487adcdbc305974a2e965')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping loses every chat list row; each registered callback is then told that a
        // destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `ChatListItem`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database and sets up invalidation tracking before user callbacks run,
        // so callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected table built from the entity: in each Column, true marks NOT NULL and the number
        // is the primary-key position, 1 for chat and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsChatListItem = new HashMap<String, TableInfo.Column>(4);
        _columnsChatListItem.put("chat", new TableInfo.Column("chat", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatListItem.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatListItem.put("lastTimestamp", new TableInfo.Column("lastTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatListItem.put("unreadMessages", new TableInfo.Column("unreadMessages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatListItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatListItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatListItem = new TableInfo("ChatListItem", _columnsChatListItem, _foreignKeysChatListItem, _indicesChatListItem);
        // Reads the live table from the file; any difference in columns, types, nullability, keys
        // or indices fails validation with both descriptions in the message.
        final TableInfo _existingChatListItem = TableInfo.read(_db, "ChatListItem");
        if (! _infoChatListItem.equals(_existingChatListItem)) {
          return new RoomOpenHelper.ValidationResult(false, "ChatListItem(com.vallano.criptoo.data.chatlist.ChatListItem).\n"
                  + " Expected:\n" + _infoChatListItem + "\n"
                  + " Found:\n" + _existingChatListItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "78850d2d0c2487adcdbc305974a2e965", "97b042022b8556bc566309f572084904");
    // Opens the database file named in the configuration with the callback above, through whatever
    // open-helper factory the configuration supplies.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChatListItem");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChatListItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally so it happens even if the delete fails: a full WAL checkpoint writes the
      // log back to the main file, and VACUUM then shrinks it only when no outer transaction is
      // open, since SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChatListItemDao chatListItemDao() {
    // Double-checked locking: the fast path skips synchronization once the DAO exists, and the
    // second null check under the lock stops two threads from each creating one.
    if (_chatListItemDao != null) {
      return _chatListItemDao;
    } else {
      synchronized(this) {
        if(_chatListItemDao == null) {
          _chatListItemDao = new ChatListItemDao_Impl(this);
        }
        return _chatListItemDao;
      }
    }
  }
}
