/*
 * Implements the Room database for the single ChatItem table. createOpenHelper wraps a
 * RoomOpenHelper whose delegate creates the table and the identity row, drops it on destructive
 * migration, checks the stored schema against the expected column set, and passes open and create
 * events on to registered callbacks. The invalidation tracker watches ChatItem alone.
 * clearAllTables empties the table, then checkpoints and compacts the file. The DAO is built
 * lazily on first request and then shared.
 */
package com.vallano.criptoo.data.chat;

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

public final class ChatDatabase_Impl extends ChatDatabase {
  /**
   * Volatile, so the unlocked read in chatItemDao sees a fully built DAO published by another
   * thread. It stays null until the first request.
   */
  private volatile ChatItemDao _chatItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate version 4 matches the @Database version. The first string passed after the
    // delegate is the same identity value written into room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // messageId is the TEXT primary key, every INTEGER column is NOT NULL, and every other
        // TEXT column is nullable. This exact column set must match the map in onValidateSchema,
        // or validation of an existing file fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatItem` (`messageId` TEXT NOT NULL, `isMine` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `received` INTEGER NOT NULL, `read` INTEGER NOT NULL, `sent` INTEGER NOT NULL, `chat` TEXT, `sender` TEXT, `receiver` TEXT, `content` TEXT, `mediaType` TEXT, `mediaURL` TEXT, `mediaPath` TEXT, `isQuote` INTEGER NOT NULL, `quoteAuthor` TEXT, `quoteID` TEXT, `quoteMessage` TEXT, `quotePath` TEXT, `quoteType` TEXT, `isDownloading` INTEGER NOT NULL, PRIMARY KEY(`messageId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so recreating the tables overwrites the
        // stored identity instead of adding a duplicate row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6b437f6ae8800f101c0c6fb21e83d202')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only ChatItem is dropped. Each registered callback then gets onDestructiveMigration, and
        // mCallbacks is null when none were added.
        _db.execSQL("DROP TABLE IF EXISTS `ChatItem`");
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
        // mDatabase is stored first because the invalidation tracker is initialised on that
        // connection. User callbacks see onOpen only after both steps.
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
        // Removes any FTS sync triggers before migrations alter tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 20 equals the column count. Each Column gives name, type, NOT NULL flag
        // and primary-key position. For example, messageId is TEXT, required and position 1, while
        // isQuote is INTEGER, required and position 0, matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsChatItem = new HashMap<String, TableInfo.Column>(20);
        _columnsChatItem.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("isMine", new TableInfo.Column("isMine", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("received", new TableInfo.Column("received", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("chat", new TableInfo.Column("chat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("sender", new TableInfo.Column("sender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("receiver", new TableInfo.Column("receiver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("mediaType", new TableInfo.Column("mediaType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("mediaURL", new TableInfo.Column("mediaURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("mediaPath", new TableInfo.Column("mediaPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("isQuote", new TableInfo.Column("isQuote", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("quoteAuthor", new TableInfo.Column("quoteAuthor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("quoteID", new TableInfo.Column("quoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("quoteMessage", new TableInfo.Column("quoteMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("quotePath", new TableInfo.Column("quotePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("quoteType", new TableInfo.Column("quoteType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatItem.put("isDownloading", new TableInfo.Column("isDownloading", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatItem = new TableInfo("ChatItem", _columnsChatItem, _foreignKeysChatItem, _indicesChatItem);
        // Reads the live table's columns, foreign keys and indices. Because the expected sets for
        // keys and indices are empty, an extra index on the file also counts as a mismatch.
        final TableInfo _existingChatItem = TableInfo.read(_db, "ChatItem");
        if (! _infoChatItem.equals(_existingChatItem)) {
          // The failure message prints the expected and found descriptions side by side, so the
          // differing column can be read off directly.
          return new RoomOpenHelper.ValidationResult(false, "ChatItem(com.vallano.criptoo.data.chat.ChatItem).\n"
                  + " Expected:\n" + _infoChatItem + "\n"
                  + " Found:\n" + _existingChatItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6b437f6ae8800f101c0c6fb21e83d202", "3782eef1bbc27248a5a4b6691117a856");
    // Combines the context, the database file name and the callback above. The configured factory
    // then creates the helper that Room opens through.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are mapped, so only writes to ChatItem mark observers as
    // invalidated.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChatItem");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread before any writable connection is opened.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction, and endTransaction in finally commits it only if
      // setTransactionSuccessful was reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChatItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint moves write-ahead log pages into the main file. VACUUM is skipped when
      // an outer transaction is still open, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChatItemDao chatItemDao() {
    // Fast path without a lock. The synchronized recheck ensures that racing first callers create
    // only one ChatItemDao_Impl.
    if (_chatItemDao != null) {
      return _chatItemDao;
    } else {
      synchronized(this) {
        if(_chatItemDao == null) {
          _chatItemDao = new ChatItemDao_Impl(this);
        }
        return _chatItemDao;
      }
    }
  }
}
