/*
 * Runs GroupItemDao's operations against a RoomDatabase. The constructor prepares an insertion
 * adapter, delete and update adapters and two shared delete statements, and every call reuses
 * them. Each write runs in its own transaction, which commits only if setTransactionSuccessful is
 * reached before endTransaction in the finally block. Queries find columns by name and rebuild the
 * member map through UserTypeConverter, the same converter the adapters use to write it. A change
 * to the JSON format therefore affects both the bind and the read paths.
 */
package com.vallano.criptoo.data.group;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupItemDao_Impl implements GroupItemDao {
  // Every adapter and shared statement is tied to this database, and each transaction begins and
  // ends on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GroupItem> __insertionAdapterOfGroupItem;

  private final EntityDeletionOrUpdateAdapter<GroupItem> __deletionAdapterOfGroupItem;

  private final EntityDeletionOrUpdateAdapter<GroupItem> __updateAdapterOfGroupItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupItemById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGroupItems;

  public GroupItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupItem = new EntityInsertionAdapter<GroupItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second insert of the same group id overwrite the row, members
        // included.
        return "INSERT OR REPLACE INTO `GroupItem` (`groupId`,`groupName`,`users`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupItem value) {
        // A null id binds NULL, and the NOT NULL groupId column then makes the insert fail.
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupName());
        }
        final String _tmp;
        // The member map is written as JSON text. A null result from the converter stores NULL in
        // the users column.
        _tmp = UserTypeConverter.groupUserItemListToString(value.getUsers());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfGroupItem = new EntityDeletionOrUpdateAdapter<GroupItem>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on the primary key alone, so the item's other fields play no part. An
        // item with no row deletes nothing.
        return "DELETE FROM `GroupItem` WHERE `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupItem value) {
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
      }
    };
    this.__updateAdapterOfGroupItem = new EntityDeletionOrUpdateAdapter<GroupItem>(__db) {
      @Override
      public String createQuery() {
        // Parameter 4 is the WHERE key and is bound to the same groupId as parameter 1, so the key
        // itself never changes. OR ABORT undoes this statement if a constraint fails.
        return "UPDATE OR ABORT `GroupItem` SET `groupId` = ?,`groupName` = ?,`users` = ? WHERE `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupItem value) {
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupName());
        }
        final String _tmp;
        _tmp = UserTypeConverter.groupUserItemListToString(value.getUsers());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupId());
        }
      }
    };
    // A SharedSQLiteStatement reuses one compiled statement, so each acquire must be paired with a
    // release after use.
    this.__preparedStmtOfDeleteGroupItemById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GroupItem WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllGroupItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GroupItem";
        return _query;
      }
    };
  }

  @Override
  public long insertGroupItem(final GroupItem groupItem) {
    // Rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row. With REPLACE, an existing group id first loses its
      // old row, and the new row can get a different rowid.
      long _result = __insertionAdapterOfGroupItem.insertAndReturnId(groupItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGroupItems(final List<GroupItem> groupItems) {
    __db.assertNotSuspendingTransaction();
    // All groups go in one transaction: if one insert throws, none is kept.
    __db.beginTransaction();
    try {
      // All groups are bound and inserted one by one through the same compiled statement.
      __insertionAdapterOfGroupItem.insert(groupItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupItem(final GroupItem groupItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so a missing group gives no error.
      __deletionAdapterOfGroupItem.handle(groupItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGroupItem(final GroupItem groupItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // When no row has this groupId, nothing changes and no exception is raised.
      __updateAdapterOfGroupItem.handle(groupItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupItemById(final String groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupItemById.acquire();
    int _argIndex = 1;
    // In SQL, groupId = NULL is never true, so a null id deletes nothing.
    if (groupId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released in finally, so it returns for reuse even when the delete throws.
      __preparedStmtOfDeleteGroupItemById.release(_stmt);
    }
  }

  @Override
  public void deleteAllGroupItems() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllGroupItems.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllGroupItems.release(_stmt);
    }
  }

  @Override
  public List<GroupItem> getGroupItems() {
    final String _sql = "SELECT * FROM GroupItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs outside any transaction, and the cursor must be closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so column order in the table does not matter. A missing column
      // throws.
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
      final List<GroupItem> _result = new ArrayList<GroupItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupItem _item;
        // Built with the no-argument constructor; every column is then written to its field.
        _item = new GroupItem();
        _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
        final LinkedHashMap<String, GroupUserItem> _tmpUsers;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUsers);
        // Each row's JSON is turned back into a LinkedHashMap. The converter decides what a NULL
        // users column becomes.
        _tmpUsers = UserTypeConverter.groupUserItemListFromString(_tmp);
        _item.users = _tmpUsers;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GroupItem getGroupItemById(final String groupId) {
    final String _sql = "SELECT * FROM GroupItem WHERE groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the method then returns null.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
      final GroupItem _result;
      // groupId is the primary key, so at most one row comes back. An empty cursor means no such
      // group.
      if(_cursor.moveToFirst()) {
        _result = new GroupItem();
        _result.groupId = _cursor.getString(_cursorIndexOfGroupId);
        _result.groupName = _cursor.getString(_cursorIndexOfGroupName);
        final LinkedHashMap<String, GroupUserItem> _tmpUsers;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUsers);
        _tmpUsers = UserTypeConverter.groupUserItemListFromString(_tmp);
        _result.users = _tmpUsers;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when the conversion throws.
      _cursor.close();
      _statement.release();
    }
  }
}
