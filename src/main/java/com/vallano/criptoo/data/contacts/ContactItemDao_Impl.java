/*
 * Carries out ContactItemDao's queries on the Room database that it is built with. The constructor
 * prepares an insert adapter, a delete adapter, an update adapter and one shared delete-all
 * statement. Each adapter binds a ContactItem's getters, with the username in the email column.
 * Each write method runs its statement in its own transaction, which commits only when the
 * statement returns normally. The two read methods build a query, run it through DBUtil and map
 * each row back to a ContactItem, setting isSelected after construction. Every method asserts that
 * it is not inside a suspending transaction before it touches the database.
 */
package com.vallano.criptoo.data.contacts;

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
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactItemDao_Impl implements ContactItemDao {
  // Every adapter, statement and transaction here goes through this one database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContactItem> __insertionAdapterOfContactItem;

  private final EntityDeletionOrUpdateAdapter<ContactItem> __deletionAdapterOfContactItem;

  private final EntityDeletionOrUpdateAdapter<ContactItem> __updateAdapterOfContactItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContactItems;

  public ContactItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds four parameters in column order. A null getter value is bound as SQL NULL, but the
    // email column is NOT NULL, so only displayName and isAdmin can be NULL in a stored row.
    this.__insertionAdapterOfContactItem = new EntityInsertionAdapter<ContactItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second insert of the same username overwrite the row.
        return "INSERT OR REPLACE INTO `ContactItem` (`email`,`displayName`,`isSelected`,`isAdmin`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactItem value) {
        if (value.getUsername() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUsername());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        final int _tmp;
        // isSelected is stored as INTEGER 1 or 0, and both readers map any nonzero value back to
        // true.
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getIsAdmin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIsAdmin());
        }
      }
    };
    // Deletes by primary key only, so an item with just the username set removes the same row as a
    // full item.
    this.__deletionAdapterOfContactItem = new EntityDeletionOrUpdateAdapter<ContactItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ContactItem` WHERE `email` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactItem value) {
        if (value.getUsername() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUsername());
        }
      }
    };
    // Parameter 5, the WHERE key, is the same username as parameter 1, so this update never moves
    // a row to a new key. An item whose username has no row updates nothing and raises no error.
    this.__updateAdapterOfContactItem = new EntityDeletionOrUpdateAdapter<ContactItem>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ContactItem` SET `email` = ?,`displayName` = ?,`isSelected` = ?,`isAdmin` = ? WHERE `email` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactItem value) {
        if (value.getUsername() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUsername());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getIsAdmin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIsAdmin());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsername());
        }
      }
    };
    // A single compiled statement that is reused across calls. acquire takes it and release gives
    // it back, so each caller must release it in finally.
    this.__preparedStmtOfDeleteAllContactItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ContactItem";
        return _query;
      }
    };
  }

  // If binding or the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
  // back. The call therefore either writes the row or leaves the table unchanged.
  @Override
  public long insertContactItem(final ContactItem contactItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfContactItem.insertAndReturnId(contactItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // handle binds the username and runs the delete. A username with no row deletes nothing and does
  // not throw.
  @Override
  public void deleteContactItem(final ContactItem contactItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfContactItem.handle(contactItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateContactItem(final ContactItem contactItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfContactItem.handle(contactItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is acquired before the transaction begins and released after it ends, so the
  // next call can reuse it even when the delete throws.
  @Override
  public void deleteAllContactItems() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContactItems.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContactItems.release(_stmt);
    }
  }

  // There is no ORDER BY, so rows come in whatever order SQLite returns them. An empty table gives
  // an empty list, not null.
  @Override
  public List<ContactItem> getContactList() {
    final String _sql = "SELECT * FROM ContactItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so a table that lacks one of the four throws
      // IllegalArgumentException instead of reading the wrong column.
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
      final List<ContactItem> _result = new ArrayList<ContactItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactItem _item;
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpIsAdmin;
        _tmpIsAdmin = _cursor.getString(_cursorIndexOfIsAdmin);
        // The three-argument constructor sets the columns it names. isSelected has no
        // constructor argument, so it goes through its setter.
        _item = new ContactItem(_tmpDisplayName,_tmpUsername,_tmpIsAdmin);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _item.setSelected(_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed in finally, so a failure while mapping a
      // row still frees both.
      _cursor.close();
      _statement.release();
    }
  }

  // A null email is bound as NULL. Because email = NULL is never true in SQL, the result is then
  // null.
  @Override
  public ContactItem getContactByEmail(final String email) {
    final String _sql = "SELECT * FROM ContactItem WHERE email = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
      final ContactItem _result;
      // Only the first row is read, and email is the primary key, so there is at most one row.
      if(_cursor.moveToFirst()) {
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpIsAdmin;
        _tmpIsAdmin = _cursor.getString(_cursorIndexOfIsAdmin);
        _result = new ContactItem(_tmpDisplayName,_tmpUsername,_tmpIsAdmin);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _result.setSelected(_tmpIsSelected);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
