/*
 * Builds the SQLite side of the group database. createOpenHelper passes a RoomOpenHelper delegate,
 * which creates, drops, validates and opens the single GroupItem table, to the configured
 * open-helper factory. onOpen stores the opened database and starts invalidation tracking before
 * any registered callback sees it. groupItemDao lazily builds one DAO that all callers share, and
 * clearAllTables empties the table and compacts the file.
 */
package com.vallano.criptoo.data.group;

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
public final class GroupDatabase_Impl extends GroupDatabase {
  // Volatile so the unlocked read in groupItemDao sees a DAO that another thread has fully built.
  private volatile GroupItemDao _groupItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version here must equal the @Database version on GroupDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // users holds the member map as the JSON text UserTypeConverter writes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupItem` (`groupId` TEXT NOT NULL, `groupName` TEXT, `users` TEXT, PRIMARY KEY(`groupId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row with the fixed id 42 holds the schema hash, and RoomOpenHelper compares it on
        // open with the first hash passed to it below. The two strings must stay equal.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '40f0ab38251275cec25b4eb08b945e87')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `GroupItem`");
        // Callbacks registered on the database builder are told of a destructive migration only
        // after the table has been dropped.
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
        // The database is stored and the tracker started before the callbacks run, so the
        // callbacks find both ready.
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
        final HashMap<String, TableInfo.Column> _columnsGroupItem = new HashMap<String, TableInfo.Column>(3);
        // The arguments are name, type, notNull, primary-key position and default value. groupId
        // is the only key column, so it takes position 1, and the other columns take 0.
        _columnsGroupItem.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupItem.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupItem.put("users", new TableInfo.Column("users", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupItem = new TableInfo("GroupItem", _columnsGroupItem, _foreignKeysGroupItem, _indicesGroupItem);
        final TableInfo _existingGroupItem = TableInfo.read(_db, "GroupItem");
        // Any difference in columns, foreign keys or indices between the entity and the file fails
        // validation, and the message lists both the expected and the found table.
        if (! _infoGroupItem.equals(_existingGroupItem)) {
          return new RoomOpenHelper.ValidationResult(false, "GroupItem(com.vallano.criptoo.data.group.GroupItem).\n"
                  + " Expected:\n" + _infoGroupItem + "\n"
                  + " Found:\n" + _existingGroupItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "40f0ab38251275cec25b4eb08b945e87", "d3679ddbef65cca678755b5b31f7fd62");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper opens the file named by configuration.name, and every lifecycle event goes
    // through the callback built above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only GroupItem is observed, with no shadow or view tables, so its changes alone invalidate
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "GroupItem");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `GroupItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction a full WAL checkpoint writes the deletions into the main file.
      // VACUUM runs only outside a transaction, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public GroupItemDao groupItemDao() {
    // Once the DAO is set it is returned without locking. The synchronized re-check makes sure
    // only one instance is ever built.
    if (_groupItemDao != null) {
      return _groupItemDao;
    } else {
      synchronized(this) {
        if(_groupItemDao == null) {
          _groupItemDao = new GroupItemDao_Impl(this);
        }
        return _groupItemDao;
      }
    }
  }
}
