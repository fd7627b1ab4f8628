/*
 * Implements ChatListItemDao on a RoomDatabase. The constructor prepares one statement holder per
 * write: entity adapters for insert, delete and update that bind an item's fields to SQL, and
 * shared statements for the three query-based writes. Every write runs inside a transaction that
 * is ended in a finally block, so a thrown exception rolls it back. Reads map cursor rows into new
 * ChatListItem objects and always close the cursor and release the query, and each method first
 * checks that it is not running inside a suspending transaction.
 */
package com.vallano.criptoo.data.chatlist;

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
public final class ChatListItemDao_Impl implements ChatListItemDao {
  // Database that every statement and transaction here runs on, passed in by
  // ChatListItemDatabase_Impl.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatListItem> __insertionAdapterOfChatListItem;

  private final EntityDeletionOrUpdateAdapter<ChatListItem> __deletionAdapterOfChatListItem;

  private final EntityDeletionOrUpdateAdapter<ChatListItem> __updateAdapterOfChatListItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChatListItemById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateChatListItemDisplayName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChatListItems;

  public ChatListItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: OR REPLACE makes an item whose chat already exists overwrite that row rather
    // than raise a constraint error.
    this.__insertionAdapterOfChatListItem = new EntityInsertionAdapter<ChatListItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ChatListItem` (`chat`,`displayName`,`lastTimestamp`,`unreadMessages`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatListItem value) {
        // Placeholders follow the column list: 1 chat, 2 displayName, 3 lastTimestamp, 4
        // unreadMessages. A null value is bound as SQL NULL, which the NOT NULL chat column
        // rejects but displayName accepts.
        if (value.getChat() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChat());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        stmt.bindLong(3, value.getLastTimestamp());
        stmt.bindLong(4, value.getUnreadMessages());
      }
    };
    // Delete adapter matches on the primary key only, so the other fields of the passed item play
    // no part.
    this.__deletionAdapterOfChatListItem = new EntityDeletionOrUpdateAdapter<ChatListItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ChatListItem` WHERE `chat` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatListItem value) {
        if (value.getChat() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChat());
        }
      }
    };
    // Update adapter writes all four columns and binds chat twice: placeholder 1 sets the value
    // and placeholder 5 finds the row. Both come from the same getter, so the key never changes,
    // and an item whose chat has no row updates nothing.
    this.__updateAdapterOfChatListItem = new EntityDeletionOrUpdateAdapter<ChatListItem>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ChatListItem` SET `chat` = ?,`displayName` = ?,`lastTimestamp` = ?,`unreadMessages` = ? WHERE `chat` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatListItem value) {
        if (value.getChat() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChat());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        stmt.bindLong(3, value.getLastTimestamp());
        stmt.bindLong(4, value.getUnreadMessages());
        if (value.getChat() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChat());
        }
      }
    };
    // Shared statements are compiled once and reused, so each caller must acquire one and release
    // it when done.
    this.__preparedStmtOfDeleteChatListItemById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChatListItem WHERE chat = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChatListItemDisplayName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ChatListItem SET displayName = ? WHERE chat = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllChatListItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChatListItem";
        return _query;
      }
    };
  }

  @Override
  public Long insertChatListItem(final ChatListItem chatListItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row.
      Long _result = __insertionAdapterOfChatListItem.insertAndReturnId(chatListItem);
      // Marking success before endTransaction commits the insert; if insertAndReturnId throws,
      // this step is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChatListItem(final ChatListItem chatListItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting an item whose chat has no row changes nothing and raises no error.
      __deletionAdapterOfChatListItem.handle(chatListItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChatListItem(final ChatListItem chatListItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChatListItem.handle(chatListItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChatListItemById(final String chat) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only in finally, after endTransaction, so the
    // statement goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatListItemById.acquire();
    int _argIndex = 1;
    // A null chat binds SQL NULL, and "chat = NULL" is never true, so nothing is deleted.
    if (chat == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chat);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChatListItemById.release(_stmt);
    }
  }

  @Override
  public void updateChatListItemDisplayName(final String displayName, final String chat) {
    __db.assertNotSuspendingTransaction();
    // Binding follows the SQL's placeholder order: displayName goes to 1 and chat to the WHERE
    // placeholder 2.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatListItemDisplayName.acquire();
    int _argIndex = 1;
    // A null displayName clears the stored name, which the nullable column allows.
    if (displayName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, displayName);
    }
    _argIndex = 2;
    if (chat == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chat);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChatListItemDisplayName.release(_stmt);
    }
  }

  @Override
  public void deleteAllChatListItems() {
    __db.assertNotSuspendingTransaction();
    // Removes every row but keeps the table; clearAllTables in the database class also checkpoints
    // and vacuums the file.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChatListItems.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllChatListItems.release(_stmt);
    }
  }

  @Override
  public List<ChatListItem> getChatListItems() {
    final String _sql = "SELECT * FROM ChatListItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name before the loop; a missing column throws instead
      // of reading the wrong field.
      final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "chat");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfLastTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimestamp");
      final int _cursorIndexOfUnreadMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMessages");
      // Sized to the row count up front; an empty table yields an empty list, never null.
      final List<ChatListItem> _result = new ArrayList<ChatListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatListItem _item;
        final String _tmpChat;
        _tmpChat = _cursor.getString(_cursorIndexOfChat);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final long _tmpLastTimestamp;
        _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
        final int _tmpUnreadMessages;
        _tmpUnreadMessages = _cursor.getInt(_cursorIndexOfUnreadMessages);
        _item = new ChatListItem(_tmpChat,_tmpDisplayName,_tmpLastTimestamp,_tmpUnreadMessages);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even if building an item
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatListItem getChatListItemById(final String chat) {
    final String _sql = "SELECT * FROM ChatListItem WHERE chat = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "chat");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfLastTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimestamp");
      final int _cursorIndexOfUnreadMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMessages");
      final ChatListItem _result;
      // chat is the primary key, so at most one row matches; only the first row is read, and no
      // match returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpChat;
        _tmpChat = _cursor.getString(_cursorIndexOfChat);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final long _tmpLastTimestamp;
        _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
        final int _tmpUnreadMessages;
        _tmpUnreadMessages = _cursor.getInt(_cursorIndexOfUnreadMessages);
        _result = new ChatListItem(_tmpChat,_tmpDisplayName,_tmpLastTimestamp,_tmpUnreadMessages);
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
