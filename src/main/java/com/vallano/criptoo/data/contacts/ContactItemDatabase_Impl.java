/*
 * Builds and opens the SQLite database behind ContactItemDatabase through Room's open helper.
 * createOpenHelper sets up a delegate that creates the ContactItem table on first open and checks
 * the table's shape against the expected columns on each open. The delegate also passes create,
 * open and destructive-migration events on to any registered callbacks. Each database instance
 * creates its DAO lazily, once. clearAllTables empties the table and then reclaims the file space.
 */
package com.vallano.criptoo.data.contacts;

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
public final class ContactItemDatabase_Impl extends ContactItemDatabase {
  // volatile, so that the double-checked creation in contactItemDao hands other threads a fully
  // built DAO.
  private volatile ContactItemDao _contactItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version here must equal the @Database version on ContactItemDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Same columns as the table MIGRATION_CONTACTS_1_3 builds. The username field is stored
        // in the email column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactItem` (`email` TEXT NOT NULL, `displayName` TEXT, `isSelected` INTEGER NOT NULL, `isAdmin` TEXT, PRIMARY KEY(`email`))");
        // room_master_table holds the identity hash, which Room compares on open to detect a
        // stored schema that differs from the entity.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ef44ecddb9d4e99e00f6ea6637646cf')");
      }

      // Runs when Room falls back to destructive migration. The table and all its rows are
      // dropped, and only then are the callbacks told.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ContactItem`");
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

      // The open database is kept for later queries, and the invalidation tracker starts on it
      // before any user callback runs.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes full-text sync triggers before a migration. This schema declares no full-text
      // table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // No default value is expected, so the DEFAULT '0' that the migration gives isAdmin does
        // not fail validation.
        final HashMap<String, TableInfo.Column> _columnsContactItem = new HashMap<String, TableInfo.Column>(4);
        // The third argument marks the column NOT NULL. The fourth is the column's position in the
        // primary key: 1 for email and 0 for columns outside it.
        _columnsContactItem.put("email", new TableInfo.Column("email", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactItem.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactItem.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactItem.put("isAdmin", new TableInfo.Column("isAdmin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactItem = new TableInfo("ContactItem", _columnsContactItem, _foreignKeysContactItem, _indicesContactItem);
        // Reads the live table's columns, keys and indices. Any difference from the expected shape
        // fails the open with the Expected/Found message below.
        final TableInfo _existingContactItem = TableInfo.read(_db, "ContactItem");
        if (! _infoContactItem.equals(_existingContactItem)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactItem(com.vallano.criptoo.data.contacts.ContactItem).\n"
                  + " Expected:\n" + _infoContactItem + "\n"
                  + " Found:\n" + _existingContactItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6ef44ecddb9d4e99e00f6ea6637646cf", "5da0c4fece93f2d8dbc283906ab06479");
    // The file name comes from the configuration, and a null name gives an in-memory database.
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
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the ContactItem table is tracked, and with no views or shadow tables both maps stay
    // empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ContactItem");
  }

  // Refuses to run on the main thread. The checkpoint first moves the write-ahead log into the
  // main file. VACUUM runs only outside a transaction, because SQLite does not allow it inside
  // one, so a caller's open transaction skips it.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ContactItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // The read without a lock serves the common case. The synchronized check makes sure only one
  // ContactItemDao_Impl is created per database.
  @Override
  public ContactItemDao contactItemDao() {
    if (_contactItemDao != null) {
      return _contactItemDao;
    } else {
      synchronized(this) {
        if(_contactItemDao == null) {
          _contactItemDao = new ContactItemDao_Impl(this);
        }
        return _contactItemDao;
      }
    }
  }
}
