/*
 * Implements ChatItemDao with Room, mapping ChatItem objects to rows of the ChatItem table and
 * back. The constructor builds three entity adapters (insert, delete, update) and eight reusable
 * write statements, all tied to one RoomDatabase. Each write method binds its arguments and runs
 * inside a database transaction, which is committed only if no exception escapes. Each read method
 * fills a pooled RoomSQLiteQuery, runs it through DBUtil, resolves the column indices by name
 * once, and copies each row into a new ChatItem. The twenty columns must stay in step across the
 * insert and update column lists, their bind indices and the cursor reads in every query method.
 */
package com.vallano.criptoo.data.chat;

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

/**
 * Each method runs its SQL synchronously on the calling thread and returns only after the
 * statement or query has finished. No method caches results, so every read reflects the table as
 * it is at the moment of the call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatItemDao_Impl implements ChatItemDao {
  // The single database every adapter, shared statement and query in this class runs against.
  // Every transaction begun here is closed in a finally block, so one failed call does not leave a
  // transaction open for later calls on the same database.
  private final RoomDatabase __db;

  // Writes a whole ChatItem with INSERT OR REPLACE. A row that clashes with a uniqueness
  // constraint is removed and the new values take its place, so inserting again over an existing
  // key does not throw.
  private final EntityInsertionAdapter<ChatItem> __insertionAdapterOfChatItem;

  // Deletes the row whose messageId equals the messageId of the ChatItem passed in. No other field
  // of the object affects which row is removed.
  private final EntityDeletionOrUpdateAdapter<ChatItem> __deletionAdapterOfChatItem;

  // Rewrites every column of the row whose messageId matches the object's messageId, using UPDATE
  // OR ABORT, so a constraint violation aborts the statement and raises an exception.
  private final EntityDeletionOrUpdateAdapter<ChatItem> __updateAdapterOfChatItem;

  // Deletes rows by age relative to a caller-supplied reference time. Like the fields below, it is
  // handed out by acquire and returned by release so that one compiled statement can be reused
  // across calls.
  private final SharedSQLiteStatement __preparedStmtOfEraseOldMessages;

  // Unfiltered DELETE that empties the whole ChatItem table in a single statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChatItems;

  // Deletes every row belonging to one chat value, leaving other conversations untouched.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatItemsFromConversationId;

  // Rewrites mediaType within one chat, but only on rows currently holding one of two given
  // mediaType values.
  private final SharedSQLiteStatement __preparedStmtOfSetMediaTypeToChatItemsFromConversationId;

  // Same conditional rewrite as the field above, applied to the quoteType column instead of
  // mediaType.
  private final SharedSQLiteStatement __preparedStmtOfSetMediaTypteToQuotesFromConversationId;

  // Flips read from 0 to 1 on incoming rows of one chat; it matches exactly the rows
  // getAllUnreadMessagesFromConversation returns.
  private final SharedSQLiteStatement __preparedStmtOfSetMessagesAsUpdated;

  // Sets read, received and sent to 1 for a single messageId.
  private final SharedSQLiteStatement __preparedStmtOfSetReadAndReceivedMessage;

  // Sets received and sent to 1 for a single messageId and leaves read as it is.
  private final SharedSQLiteStatement __preparedStmtOfSetReceivedMessage;

  // Only creates the adapter and statement objects. Each one compiles its SQL from createQuery
  // when it is first acquired, so an error in a query string surfaces on first use rather than
  // here.
  public ChatItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatItem = new EntityInsertionAdapter<ChatItem>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes the placeholder numbers used in bind below:
        // messageId is 1, isMine is 2, and so on up to isDownloading at 20. Adding or moving a
        // column requires changing the list, the placeholder count and every bind index together.
        return "INSERT OR REPLACE INTO `ChatItem` (`messageId`,`isMine`,`timestamp`,`received`,`read`,`sent`,`chat`,`sender`,`receiver`,`content`,`mediaType`,`mediaURL`,`mediaPath`,`isQuote`,`quoteAuthor`,`quoteID`,`quoteMessage`,`quotePath`,`quoteType`,`isDownloading`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatItem value) {
        // Each nullable String field follows this pattern: a null value is bound as SQL NULL, and
        // any other value is bound as text at its column's index.
        if (value.messageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.messageId);
        }
        final int _tmp;
        // The boolean isMine is stored as the integer 1 or 0. The readers turn any nonzero value
        // back into true, so a row holding 2 would also read as true.
        _tmp = value.isMine ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // The primitive long fields timestamp, received, read and sent are bound as given, with no
        // range check. A negative or zero value is stored unchanged.
        stmt.bindLong(3, value.timestamp);
        stmt.bindLong(4, value.received);
        stmt.bindLong(5, value.read);
        stmt.bindLong(6, value.sent);
        if (value.chat == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.chat);
        }
        if (value.sender == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.sender);
        }
        if (value.receiver == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.receiver);
        }
        if (value.content == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.content);
        }
        if (value.mediaType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mediaType);
        }
        if (value.mediaURL == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.mediaURL);
        }
        if (value.mediaPath == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.mediaPath);
        }
        // Unlike isMine, isQuote is already a long and is stored as is, so values other than 0 and
        // 1 survive the round trip.
        stmt.bindLong(14, value.isQuote);
        if (value.quoteAuthor == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.quoteAuthor);
        }
        if (value.quoteID == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.quoteID);
        }
        if (value.quoteMessage == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.quoteMessage);
        }
        if (value.quotePath == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.quotePath);
        }
        if (value.quoteType == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.quoteType);
        }
        // The last of the twenty placeholders. The count here must match the twenty question marks
        // in the VALUES list above.
        stmt.bindLong(20, value.isDownloading);
      }
    };
    this.__deletionAdapterOfChatItem = new EntityDeletionOrUpdateAdapter<ChatItem>(__db) {
      @Override
      public String createQuery() {
        // Matches on messageId only. Any other field of the passed object has no effect on which
        // row is deleted.
        return "DELETE FROM `ChatItem` WHERE `messageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatItem value) {
        // A null messageId is bound as NULL, and in SQL messageId = NULL is never true. The delete
        // then removes nothing and raises no error.
        if (value.messageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.messageId);
        }
      }
    };
    this.__updateAdapterOfChatItem = new EntityDeletionOrUpdateAdapter<ChatItem>(__db) {
      @Override
      public String createQuery() {
        // The SET list uses placeholders 1 to 20 in the same column order as the insert, and
        // placeholder 21 is the WHERE key. Under OR ABORT, a constraint failure undoes this
        // statement's changes and throws, so the surrounding transaction is rolled back.
        return "UPDATE OR ABORT `ChatItem` SET `messageId` = ?,`isMine` = ?,`timestamp` = ?,`received` = ?,`read` = ?,`sent` = ?,`chat` = ?,`sender` = ?,`receiver` = ?,`content` = ?,`mediaType` = ?,`mediaURL` = ?,`mediaPath` = ?,`isQuote` = ?,`quoteAuthor` = ?,`quoteID` = ?,`quoteMessage` = ?,`quotePath` = ?,`quoteType` = ?,`isDownloading` = ? WHERE `messageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatItem value) {
        // Placeholders 1 to 20 are bound exactly as in the insert adapter. Any change to one bind
        // method must be mirrored in the other.
        if (value.messageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.messageId);
        }
        final int _tmp;
        _tmp = value.isMine ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.timestamp);
        stmt.bindLong(4, value.received);
        stmt.bindLong(5, value.read);
        stmt.bindLong(6, value.sent);
        if (value.chat == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.chat);
        }
        if (value.sender == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.sender);
        }
        if (value.receiver == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.receiver);
        }
        if (value.content == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.content);
        }
        if (value.mediaType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mediaType);
        }
        if (value.mediaURL == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.mediaURL);
        }
        if (value.mediaPath == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.mediaPath);
        }
        stmt.bindLong(14, value.isQuote);
        if (value.quoteAuthor == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.quoteAuthor);
        }
        if (value.quoteID == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.quoteID);
        }
        if (value.quoteMessage == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.quoteMessage);
        }
        if (value.quotePath == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.quotePath);
        }
        if (value.quoteType == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.quoteType);
        }
        stmt.bindLong(20, value.isDownloading);
        // Placeholder 21 is bound from the same messageId field as placeholder 1, so the update
        // targets the row with the object's own id and writes the same id back. A null messageId
        // matches no row, and the call changes nothing.
        if (value.messageId == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.messageId);
        }
      }
    };
    this.__preparedStmtOfEraseOldMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the reference time and placeholder 2 is the allowed age. A row is
        // deleted when the reference minus its timestamp is strictly greater than the age. For
        // example, with reference 1000 and age 300, a row stamped 600 (difference 400) is deleted,
        // while a row stamped 700 (difference exactly 300) is kept. Rows stamped after the
        // reference give a negative difference and are kept.
        final String _query = "DELETE FROM ChatItem WHERE ((? - timestamp) > ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllChatItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in the table is removed, including unsent and unread
        // items.
        final String _query = "DELETE FROM ChatItem";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatItemsFromConversationId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL argument never equals chat, so passing null deletes nothing.
        final String _query = "DELETE FROM ChatItem WHERE chat = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetMediaTypeToChatItemsFromConversationId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders in SQL order: the new type, the chat, then the two current types to match.
        // Rows whose mediaType is NULL are never matched by the OR test.
        final String _query = "UPDATE ChatItem SET mediaType = ? WHERE chat = ? AND (mediaType = ? OR mediaType = ?)";
        return _query;
      }
    };
    this.__preparedStmtOfSetMediaTypteToQuotesFromConversationId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Works like the mediaType statement, with the same placeholder order, but it tests and
        // rewrites quoteType.
        final String _query = "UPDATE ChatItem SET quoteType = ? WHERE chat = ? AND  (quoteType = ? OR quoteType = ?)";
        return _query;
      }
    };
    this.__preparedStmtOfSetMessagesAsUpdated = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Affects only rows with read exactly 0 and isMine 0. A second call finds no matching rows
        // and changes nothing, and rows with other read values are left untouched.
        final String _query = "UPDATE ChatItem SET read = 1 WHERE read = 0 AND chat = ? AND isMine = 0";
        return _query;
      }
    };
    this.__preparedStmtOfSetReadAndReceivedMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks a message read, received and sent in one step. An unknown or null messageId
        // matches no row and updates nothing.
        final String _query = "UPDATE ChatItem SET read = 1, received = 1, sent = 1 WHERE messageId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetReceivedMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the previous statement, this one does not touch read, so an unread message stays
        // unread.
        final String _query = "UPDATE ChatItem SET received = 1, sent = 1 WHERE messageId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertChatItem(final ChatItem chatItem) {
    // Room's guard that rejects this blocking call when it is made from within a suspending
    // transaction. It runs before any transaction is begun.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the object through the insertion adapter and returns the SQLite row ID of the newly
      // written row. The ID comes from SQLite's rowid and is not the messageId.
      long _result = __insertionAdapterOfChatItem.insertAndReturnId(chatItem);
      // Marking the transaction successful before endTransaction commits it. If the insert throws,
      // this line is skipped, and endTransaction in the finally block rolls the change back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChatItem(final ChatItem chatItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter's handle returns the number of rows deleted, but this method discards it, so
      // callers cannot tell whether a matching row existed.
      __deletionAdapterOfChatItem.handle(chatItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChatItem(final ChatItem chatItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows is also discarded here. An object whose messageId matches no row
      // is silently ignored rather than inserted.
      __updateAdapterOfChatItem.handle(chatItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void eraseOldMessages(final long timeDifference, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    // The Java parameter order is the reverse of the SQL placeholder order. The timestamp argument
    // fills placeholder 1, the reference time, and timeDifference fills placeholder 2, the allowed
    // age.
    final SupportSQLiteStatement _stmt = __preparedStmtOfEraseOldMessages.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timeDifference);
    // Arguments are bound before the transaction starts, because the acquired statement is used
    // only by this call until it is released.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, even when the delete throws, so a
      // later call can acquire the same compiled statement again.
      __preparedStmtOfEraseOldMessages.release(_stmt);
    }
  }

  @Override
  public void deleteAllChatItems() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChatItems.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows returned by executeUpdateDelete is dropped. An already empty
      // table therefore looks the same to the caller as a full one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllChatItems.release(_stmt);
    }
  }

  @Override
  public void deleteChatItemsFromConversationId(final String conversationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatItemsFromConversationId.acquire();
    int _argIndex = 1;
    // A null conversationId is bound as NULL and deletes no rows, because chat = NULL never holds.
    if (conversationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conversationId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChatItemsFromConversationId.release(_stmt);
    }
  }

  @Override
  public int setMediaTypeToChatItemsFromConversationId(final String conversationId,
      final String fromMType, final String fromMType2, final String toMType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMediaTypeToChatItemsFromConversationId.acquire();
    // The arguments are bound in SQL placeholder order, not in Java parameter order. toMType, the
    // last parameter, fills placeholder 1, and conversationId fills placeholder 2.
    int _argIndex = 1;
    if (toMType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, toMType);
    }
    _argIndex = 2;
    if (conversationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conversationId);
    }
    _argIndex = 3;
    // fromMType and fromMType2 fill the two OR alternatives. Passing the same value twice simply
    // matches one type, and a null alternative matches nothing.
    if (fromMType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fromMType);
    }
    _argIndex = 4;
    if (fromMType2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fromMType2);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows changed. For example, if a chat has rows with mediaType A, B
      // and C, and the call changes A or B to D, it returns 2 and leaves the C row alone.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetMediaTypeToChatItemsFromConversationId.release(_stmt);
    }
  }

  @Override
  public int setMediaTypteToQuotesFromConversationId(final String conversationId,
      final String fromQType, final String fromQType2, final String toQType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMediaTypteToQuotesFromConversationId.acquire();
    int _argIndex = 1;
    // Binding follows the same reordering as the mediaType method: the target type first, then the
    // chat, then the two types to replace.
    if (toQType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, toQType);
    }
    _argIndex = 2;
    if (conversationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conversationId);
    }
    _argIndex = 3;
    if (fromQType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fromQType);
    }
    _argIndex = 4;
    if (fromQType2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fromQType2);
    }
    __db.beginTransaction();
    try {
      // The returned count covers only rows in that chat whose quoteType equalled one of the two
      // given values before the update.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetMediaTypteToQuotesFromConversationId.release(_stmt);
    }
  }

  @Override
  public void setMessagesAsUpdated(final String conversationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMessagesAsUpdated.acquire();
    int _argIndex = 1;
    // With a null conversationId the statement matches nothing, and no rows are marked read.
    if (conversationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conversationId);
    }
    __db.beginTransaction();
    try {
      // The count of rows marked read is not returned. A caller that needs to know which rows
      // changed must first call getAllUnreadMessagesFromConversation with the same chat.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetMessagesAsUpdated.release(_stmt);
    }
  }

  @Override
  public void setReadAndReceivedMessage(final String messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetReadAndReceivedMessage.acquire();
    int _argIndex = 1;
    // A null or unknown messageId leaves the table unchanged, and no error is raised.
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetReadAndReceivedMessage.release(_stmt);
    }
  }

  @Override
  public void setReceivedMessage(final String messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetReceivedMessage.acquire();
    int _argIndex = 1;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      // Runs in its own transaction like every other write here. Calling it after
      // setReadAndReceivedMessage leaves read at 1.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetReceivedMessage.release(_stmt);
    }
  }

  @Override
  public List<ChatItem> getConversation(final String conversationName) {
    // The query has no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
    // Callers that need chronological order must sort on timestamp themselves.
    final String _sql = "SELECT * FROM ChatItem WHERE chat = ?";
    // Takes a query object from Room's shared pool, sized for one argument. It must be handed back
    // with release, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conversationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationName);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil to use the cursor directly rather than copy it, and null
    // means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column makes
      // getColumnIndexOrThrow throw, so a table that lacks any of these twenty columns fails here
      // before any row is read.
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "isMine");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "received");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "chat");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfMediaURL = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaURL");
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPath");
      final int _cursorIndexOfIsQuote = CursorUtil.getColumnIndexOrThrow(_cursor, "isQuote");
      final int _cursorIndexOfQuoteAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteAuthor");
      final int _cursorIndexOfQuoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteID");
      final int _cursorIndexOfQuoteMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessage");
      final int _cursorIndexOfQuotePath = CursorUtil.getColumnIndexOrThrow(_cursor, "quotePath");
      final int _cursorIndexOfQuoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteType");
      final int _cursorIndexOfIsDownloading = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloading");
      // The list is presized to the row count. When nothing matches, an empty list is returned
      // rather than null.
      final List<ChatItem> _result = new ArrayList<ChatItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatItem _item;
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        final boolean _tmpIsMine;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMine);
        // An integer other than 0 reads as true, the inverse of the 1 or 0 written by the
        // adapters.
        _tmpIsMine = _tmp != 0;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpReceived;
        _tmpReceived = _cursor.getLong(_cursorIndexOfReceived);
        final long _tmpRead;
        _tmpRead = _cursor.getLong(_cursorIndexOfRead);
        final long _tmpSent;
        _tmpSent = _cursor.getLong(_cursorIndexOfSent);
        final String _tmpChat;
        _tmpChat = _cursor.getString(_cursorIndexOfChat);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        final String _tmpReceiver;
        _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpMediaType;
        _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
        final String _tmpMediaURL;
        _tmpMediaURL = _cursor.getString(_cursorIndexOfMediaURL);
        final String _tmpMediaPath;
        _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
        // Thirteen columns go through the constructor, whose argument order (isMine, messageId,
        // timestamp, sender, receiver, content, read, received, mediaType, mediaURL, mediaPath,
        // chat, sent) differs from the column order. Swapping read and received would still
        // compile, since both are long, so check this order whenever the constructor changes.
        _item = new ChatItem(_tmpIsMine,_tmpMessageId,_tmpTimestamp,_tmpSender,_tmpReceiver,_tmpContent,_tmpRead,_tmpReceived,_tmpMediaType,_tmpMediaURL,_tmpMediaPath,_tmpChat,_tmpSent);
        // The remaining seven columns (the quote fields and isDownloading) are not constructor
        // arguments and are assigned to the object's fields directly after construction.
        _item.isQuote = _cursor.getLong(_cursorIndexOfIsQuote);
        _item.quoteAuthor = _cursor.getString(_cursorIndexOfQuoteAuthor);
        _item.quoteID = _cursor.getString(_cursorIndexOfQuoteID);
        _item.quoteMessage = _cursor.getString(_cursorIndexOfQuoteMessage);
        _item.quotePath = _cursor.getString(_cursorIndexOfQuotePath);
        _item.quoteType = _cursor.getString(_cursorIndexOfQuoteType);
        _item.isDownloading = _cursor.getLong(_cursorIndexOfIsDownloading);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatItem> getAllMediaChatItems(final String conversationId, final String type,
      final String type2) {
    // Returns the rows of one chat whose mediaType equals either given type. Rows with a NULL
    // mediaType, or a null type argument, never match.
    final String _sql = "SELECT * FROM ChatItem WHERE chat = ? AND (mediaType = ? OR mediaType = ?)";
    // The argument count 3 must equal the number of placeholders in the query, which are bound
    // below in the same order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 3;
    if (type2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type2);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "isMine");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "received");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "chat");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfMediaURL = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaURL");
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPath");
      final int _cursorIndexOfIsQuote = CursorUtil.getColumnIndexOrThrow(_cursor, "isQuote");
      final int _cursorIndexOfQuoteAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteAuthor");
      final int _cursorIndexOfQuoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteID");
      final int _cursorIndexOfQuoteMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessage");
      final int _cursorIndexOfQuotePath = CursorUtil.getColumnIndexOrThrow(_cursor, "quotePath");
      final int _cursorIndexOfQuoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteType");
      final int _cursorIndexOfIsDownloading = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloading");
      final List<ChatItem> _result = new ArrayList<ChatItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatItem _item;
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        final boolean _tmpIsMine;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp != 0;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpReceived;
        _tmpReceived = _cursor.getLong(_cursorIndexOfReceived);
        final long _tmpRead;
        _tmpRead = _cursor.getLong(_cursorIndexOfRead);
        final long _tmpSent;
        _tmpSent = _cursor.getLong(_cursorIndexOfSent);
        final String _tmpChat;
        _tmpChat = _cursor.getString(_cursorIndexOfChat);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        final String _tmpReceiver;
        _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpMediaType;
        _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
        final String _tmpMediaURL;
        _tmpMediaURL = _cursor.getString(_cursorIndexOfMediaURL);
        final String _tmpMediaPath;
        _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
        _item = new ChatItem(_tmpIsMine,_tmpMessageId,_tmpTimestamp,_tmpSender,_tmpReceiver,_tmpContent,_tmpRead,_tmpReceived,_tmpMediaType,_tmpMediaURL,_tmpMediaPath,_tmpChat,_tmpSent);
        _item.isQuote = _cursor.getLong(_cursorIndexOfIsQuote);
        _item.quoteAuthor = _cursor.getString(_cursorIndexOfQuoteAuthor);
        _item.quoteID = _cursor.getString(_cursorIndexOfQuoteID);
        _item.quoteMessage = _cursor.getString(_cursorIndexOfQuoteMessage);
        _item.quotePath = _cursor.getString(_cursorIndexOfQuotePath);
        _item.quoteType = _cursor.getString(_cursorIndexOfQuoteType);
        _item.isDownloading = _cursor.getLong(_cursorIndexOfIsDownloading);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatItem> getAllUnsentChatItems(final long everythingSentFlag) {
    // Selects rows whose sent column equals the value passed in. The method applies no meaning of
    // its own to that value, so the caller's flag decides which rows are returned.
    final String _sql = "SELECT * FROM ChatItem WHERE sent = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as a long with no null case, unlike the String arguments of the other queries.
    _statement.bindLong(_argIndex, everythingSentFlag);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "isMine");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "received");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "chat");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfMediaURL = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaURL");
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPath");
      final int _cursorIndexOfIsQuote = CursorUtil.getColumnIndexOrThrow(_cursor, "isQuote");
      final int _cursorIndexOfQuoteAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteAuthor");
      final int _cursorIndexOfQuoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteID");
      final int _cursorIndexOfQuoteMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessage");
      final int _cursorIndexOfQuotePath = CursorUtil.getColumnIndexOrThrow(_cursor, "quotePath");
      final int _cursorIndexOfQuoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteType");
      final int _cursorIndexOfIsDownloading = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloading");
      final List<ChatItem> _result = new ArrayList<ChatItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatItem _item;
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        final boolean _tmpIsMine;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp != 0;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpReceived;
        _tmpReceived = _cursor.getLong(_cursorIndexOfReceived);
        final long _tmpRead;
        _tmpRead = _cursor.getLong(_cursorIndexOfRead);
        final long _tmpSent;
        _tmpSent = _cursor.getLong(_cursorIndexOfSent);
        final String _tmpChat;
        _tmpChat = _cursor.getString(_cursorIndexOfChat);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        final String _tmpReceiver;
        _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpMediaType;
        _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
        final String _tmpMediaURL;
        _tmpMediaURL = _cursor.getString(_cursorIndexOfMediaURL);
        final String _tmpMediaPath;
        _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
        _item = new ChatItem(_tmpIsMine,_tmpMessageId,_tmpTimestamp,_tmpSender,_tmpReceiver,_tmpContent,_tmpRead,_tmpReceived,_tmpMediaType,_tmpMediaURL,_tmpMediaPath,_tmpChat,_tmpSent);
        _item.isQuote = _cursor.getLong(_cursorIndexOfIsQuote);
        _item.quoteAuthor = _cursor.getString(_cursorIndexOfQuoteAuthor);
        _item.quoteID = _cursor.getString(_cursorIndexOfQuoteID);
        _item.quoteMessage = _cursor.getString(_cursorIndexOfQuoteMessage);
        _item.quotePath = _cursor.getString(_cursorIndexOfQuotePath);
        _item.quoteType = _cursor.getString(_cursorIndexOfQuoteType);
        _item.isDownloading = _cursor.getLong(_cursorIndexOfIsDownloading);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatItem> getAllChatItems() {
    // Takes no arguments, so the pooled query is acquired with a count of 0. Every row in the
    // table is loaded into memory at once.
    final String _sql = "SELECT * FROM ChatItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "isMine");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "received");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "chat");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfMediaURL = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaURL");
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPath");
      final int _cursorIndexOfIsQuote = CursorUtil.getColumnIndexOrThrow(_cursor, "isQuote");
      final int _cursorIndexOfQuoteAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteAuthor");
      final int _cursorIndexOfQuoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteID");
      final int _cursorIndexOfQuoteMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessage");
      final int _cursorIndexOfQuotePath = CursorUtil.getColumnIndexOrThrow(_cursor, "quotePath");
      final int _cursorIndexOfQuoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteType");
      final int _cursorIndexOfIsDownloading = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloading");
      final List<ChatItem> _result = new ArrayList<ChatItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatItem _item;
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        final boolean _tmpIsMine;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp != 0;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpReceived;
        _tmpReceived = _cursor.getLong(_cursorIndexOfReceived);
        final long _tmpRead;
        _tmpRead = _cursor.getLong(_cursorIndexOfRead);
        final long _tmpSent;
        _tmpSent = _cursor.getLong(_cursorIndexOfSent);
        final String _tmpChat;
        _tmpChat = _cursor.getString(_cursorIndexOfChat);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        final String _tmpReceiver;
        _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpMediaType;
        _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
        final String _tmpMediaURL;
        _tmpMediaURL = _cursor.getString(_cursorIndexOfMediaURL);
        final String _tmpMediaPath;
        _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
        _item = new ChatItem(_tmpIsMine,_tmpMessageId,_tmpTimestamp,_tmpSender,_tmpReceiver,_tmpContent,_tmpRead,_tmpReceived,_tmpMediaType,_tmpMediaURL,_tmpMediaPath,_tmpChat,_tmpSent);
        _item.isQuote = _cursor.getLong(_cursorIndexOfIsQuote);
        _item.quoteAuthor = _cursor.getString(_cursorIndexOfQuoteAuthor);
        _item.quoteID = _cursor.getString(_cursorIndexOfQuoteID);
        _item.quoteMessage = _cursor.getString(_cursorIndexOfQuoteMessage);
        _item.quotePath = _cursor.getString(_cursorIndexOfQuotePath);
        _item.quoteType = _cursor.getString(_cursorIndexOfQuoteType);
        _item.isDownloading = _cursor.getLong(_cursorIndexOfIsDownloading);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatItem getChatItemById(final String messageId) {
    // The query has no LIMIT, but only the first row is mapped. If several rows share a messageId,
    // which one is returned depends on SQLite's row order.
    final String _sql = "SELECT * FROM ChatItem WHERE messageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "isMine");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "received");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "chat");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfMediaURL = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaURL");
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPath");
      final int _cursorIndexOfIsQuote = CursorUtil.getColumnIndexOrThrow(_cursor, "isQuote");
      final int _cursorIndexOfQuoteAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteAuthor");
      final int _cursorIndexOfQuoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteID");
      final int _cursorIndexOfQuoteMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessage");
      final int _cursorIndexOfQuotePath = CursorUtil.getColumnIndexOrThrow(_cursor, "quotePath");
      final int _cursorIndexOfQuoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteType");
      final int _cursorIndexOfIsDownloading = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloading");
      final ChatItem _result;
      // moveToFirst returns false on an empty result, which covers both an unknown id and a null
      // id.
      if(_cursor.moveToFirst()) {
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        final boolean _tmpIsMine;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp != 0;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpReceived;
        _tmpReceived = _cursor.getLong(_cursorIndexOfReceived);
        final long _tmpRead;
        _tmpRead = _cursor.getLong(_cursorIndexOfRead);
        final long _tmpSent;
        _tmpSent = _cursor.getLong(_cursorIndexOfSent);
        final String _tmpChat;
        _tmpChat = _cursor.getString(_cursorIndexOfChat);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        final String _tmpReceiver;
        _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpMediaType;
        _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
        final String _tmpMediaURL;
        _tmpMediaURL = _cursor.getString(_cursorIndexOfMediaURL);
        final String _tmpMediaPath;
        _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
        _result = new ChatItem(_tmpIsMine,_tmpMessageId,_tmpTimestamp,_tmpSender,_tmpReceiver,_tmpContent,_tmpRead,_tmpReceived,_tmpMediaType,_tmpMediaURL,_tmpMediaPath,_tmpChat,_tmpSent);
        _result.isQuote = _cursor.getLong(_cursorIndexOfIsQuote);
        _result.quoteAuthor = _cursor.getString(_cursorIndexOfQuoteAuthor);
        _result.quoteID = _cursor.getString(_cursorIndexOfQuoteID);
        _result.quoteMessage = _cursor.getString(_cursorIndexOfQuoteMessage);
        _result.quotePath = _cursor.getString(_cursorIndexOfQuotePath);
        _result.quoteType = _cursor.getString(_cursorIndexOfQuoteType);
        _result.isDownloading = _cursor.getLong(_cursorIndexOfIsDownloading);
      } else {
        // Callers must check for null, because a missing message is reported this way rather than
        // by an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatItem> getAllUnreadMessagesFromConversation(final String conversationName) {
    // Selects incoming rows (isMine 0) of one chat that still have read 0, the same set
    // setMessagesAsUpdated later flips to read.
    final String _sql = "SELECT * FROM ChatItem WHERE read = 0 AND chat = ? AND isMine = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conversationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "isMine");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "received");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "chat");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfMediaURL = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaURL");
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPath");
      final int _cursorIndexOfIsQuote = CursorUtil.getColumnIndexOrThrow(_cursor, "isQuote");
      final int _cursorIndexOfQuoteAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteAuthor");
      final int _cursorIndexOfQuoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteID");
      final int _cursorIndexOfQuoteMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessage");
      final int _cursorIndexOfQuotePath = CursorUtil.getColumnIndexOrThrow(_cursor, "quotePath");
      final int _cursorIndexOfQuoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteType");
      final int _cursorIndexOfIsDownloading = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloading");
      final List<ChatItem> _result = new ArrayList<ChatItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatItem _item;
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        final boolean _tmpIsMine;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp != 0;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpReceived;
        _tmpReceived = _cursor.getLong(_cursorIndexOfReceived);
        final long _tmpRead;
        _tmpRead = _cursor.getLong(_cursorIndexOfRead);
        final long _tmpSent;
        _tmpSent = _cursor.getLong(_cursorIndexOfSent);
        final String _tmpChat;
        _tmpChat = _cursor.getString(_cursorIndexOfChat);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        final String _tmpReceiver;
        _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpMediaType;
        _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
        final String _tmpMediaURL;
        _tmpMediaURL = _cursor.getString(_cursorIndexOfMediaURL);
        final String _tmpMediaPath;
        _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
        _item = new ChatItem(_tmpIsMine,_tmpMessageId,_tmpTimestamp,_tmpSender,_tmpReceiver,_tmpContent,_tmpRead,_tmpReceived,_tmpMediaType,_tmpMediaURL,_tmpMediaPath,_tmpChat,_tmpSent);
        _item.isQuote = _cursor.getLong(_cursorIndexOfIsQuote);
        _item.quoteAuthor = _cursor.getString(_cursorIndexOfQuoteAuthor);
        _item.quoteID = _cursor.getString(_cursorIndexOfQuoteID);
        _item.quoteMessage = _cursor.getString(_cursorIndexOfQuoteMessage);
        _item.quotePath = _cursor.getString(_cursorIndexOfQuotePath);
        _item.quoteType = _cursor.getString(_cursorIndexOfQuoteType);
        _item.isDownloading = _cursor.getLong(_cursorIndexOfIsDownloading);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatItem getChatItemByStringId(final String strId) {
    // Unlike getChatItemById, LIMIT 1 stops SQLite after the first match. The mapping and the null
    // result for no match are otherwise the same.
    final String _sql = "SELECT * FROM ChatItem WHERE messageId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (strId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, strId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "isMine");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "received");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "chat");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfMediaURL = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaURL");
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPath");
      final int _cursorIndexOfIsQuote = CursorUtil.getColumnIndexOrThrow(_cursor, "isQuote");
      final int _cursorIndexOfQuoteAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteAuthor");
      final int _cursorIndexOfQuoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteID");
      final int _cursorIndexOfQuoteMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteMessage");
      final int _cursorIndexOfQuotePath = CursorUtil.getColumnIndexOrThrow(_cursor, "quotePath");
      final int _cursorIndexOfQuoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteType");
      final int _cursorIndexOfIsDownloading = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloading");
      final ChatItem _result;
      // Maps the single row the same way as the other readers, constructor columns first and then
      // the seven assigned fields.
      if(_cursor.moveToFirst()) {
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        final boolean _tmpIsMine;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp != 0;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpReceived;
        _tmpReceived = _cursor.getLong(_cursorIndexOfReceived);
        final long _tmpRead;
        _tmpRead = _cursor.getLong(_cursorIndexOfRead);
        final long _tmpSent;
        _tmpSent = _cursor.getLong(_cursorIndexOfSent);
        final String _tmpChat;
        _tmpChat = _cursor.getString(_cursorIndexOfChat);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        final String _tmpReceiver;
        _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpMediaType;
        _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
        final String _tmpMediaURL;
        _tmpMediaURL = _cursor.getString(_cursorIndexOfMediaURL);
        final String _tmpMediaPath;
        _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
        _result = new ChatItem(_tmpIsMine,_tmpMessageId,_tmpTimestamp,_tmpSender,_tmpReceiver,_tmpContent,_tmpRead,_tmpReceived,_tmpMediaType,_tmpMediaURL,_tmpMediaPath,_tmpChat,_tmpSent);
        _result.isQuote = _cursor.getLong(_cursorIndexOfIsQuote);
        _result.quoteAuthor = _cursor.getString(_cursorIndexOfQuoteAuthor);
        _result.quoteID = _cursor.getString(_cursorIndexOfQuoteID);
        _result.quoteMessage = _cursor.getString(_cursorIndexOfQuoteMessage);
        _result.quotePath = _cursor.getString(_cursorIndexOfQuotePath);
        _result.quoteType = _cursor.getString(_cursorIndexOfQuoteType);
        _result.isDownloading = _cursor.getLong(_cursorIndexOfIsDownloading);
      } else {
        // No row with this id, or a null id, gives null here, not an empty object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
