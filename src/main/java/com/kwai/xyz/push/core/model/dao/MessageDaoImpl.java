/*
 * Stores push messages in a SQLite table named push_message through Room and reads them back as
 * XPushMessage objects. Writes go through two entity adapters that bind the 23 message fields to
 * numbered placeholders. The two bulk deletions reuse shared compiled statements, each bound with
 * a single number. Reads acquire a pooled query, run it through DBUtil, map each cursor row column
 * by column into the message constructor, and close the cursor and release the query in finally.
 * Each write runs in its own transaction that commits only when setTransactionSuccessful is
 * reached before endTransaction. The channel field is stored as an integer through one shared
 * converter.
 */
package com.kwai.xyz.push.core.model.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.kwai.xyz.push.core.constants.XPushChannel;
import com.kwai.xyz.push.core.model.bean.XPushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are final and set up once in the constructor; per-call state lives only in statements
 * acquired from Room and released back to it.
 */
public final class MessageDaoImpl implements MessageDao {
  /**
   * Database that owns the connection; every adapter and shared statement below is bound to it,
   * and each method opens its transactions and queries on it.
   */
  private final RoomDatabase database;

  /**
   * Binds a message to the INSERT OR IGNORE statement; a list insert reuses the one compiled
   * statement for every element.
   */
  private final EntityInsertionAdapter<XPushMessage> insertionAdapter;

  /**
   * Rewrites all columns of the stored row matched by id; when no row has that id nothing changes
   * and nothing is inserted.
   */
  private final EntityDeletionOrUpdateAdapter<XPushMessage> updateAdapter;

  /**
   * Compiled and reused across calls; its single placeholder is the cutoff time.
   */
  private final SharedSQLiteStatement deleteExpiredStatement;

  /**
   * Compiled and reused across calls; its single placeholder is how many of the newest unshown
   * rows survive.
   */
  private final SharedSQLiteStatement deleteExcessStatement;

  /**
   * Maps XPushChannel to the integer stored in the channel column and back; writes use fromChannel
   * and reads use toChannel, so a channel read back equals the one written only if the two agree.
   */
  private final ChannelConverter channelConverter = new ChannelConverter();

  /**
   * Builds every adapter and shared statement up front against the given database; the SQL text of
   * each is compiled when it is first acquired rather than here.
   */
  public MessageDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<XPushMessage>(database) {
      // OR IGNORE makes SQLite skip, without error, any row that collides with an existing one on
      // a unique or primary key constraint, so the stored row, including its has_shown flag, stays
      // unchanged. The column order here fixes placeholder numbers 1 to 23 used by bind.
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `push_message` (`id`,`title`,`fallback_title`,`body`,`fallback_body`,`button_content`,`image`,`small_image`,`uri`,`style_type`,`skip_frequency_control`,`passive`,`expire_time`,`create_time`,`message_type`,`business_id`,`extra`,`user_id`,`badge_number`,`server_key`,`push_version`,`channel`,`has_shown`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder numbers follow the column list in createQuery, so adding or moving a column
      // means renumbering every index after it here and in the update binder. Nullable strings and
      // the two nullable Long times become SQL NULL when null.
      @Override
      public void bind(SupportSQLiteStatement stmt, XPushMessage value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getFallbackTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFallbackTitle());
        }
        if (value.getBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBody());
        }
        if (value.getFallbackBody() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFallbackBody());
        }
        if (value.getButtonContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getButtonContent());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        if (value.getSmallImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSmallImage());
        }
        if (value.getUri() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUri());
        }
        stmt.bindLong(10, value.getStyleType());
        // Booleans are stored as 1 for true and 0 for false; the readers turn any nonzero value
        // back into true.
        stmt.bindLong(11, value.getSkipFrequencyControl() ? 1L : 0L);
        stmt.bindLong(12, value.getPassive() ? 1L : 0L);
        // A null expire time is stored as NULL; such a row never satisfies expire_time > ? or
        // expire_time <= ?, because comparisons with NULL are not true in SQLite, so neither the
        // pending lookups nor the expiry query and delete pick it up.
        if (value.getExpireTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getExpireTime());
        }
        // A null create time is stored as NULL; SQLite sorts NULL lowest, so under ORDER BY
        // create_time DESC such rows come last and are the first ones the excess trim treats as
        // surplus.
        if (value.getCreateTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getCreateTime());
        }
        stmt.bindLong(15, value.getMessageType());
        stmt.bindLong(16, value.getBusinessId());
        if (value.getExtra() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExtra());
        }
        stmt.bindLong(18, value.getUserId());
        stmt.bindLong(19, value.getBadgeNumber());
        if (value.getServerKey() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getServerKey());
        }
        stmt.bindLong(21, value.getPushVersion());
        // The channel is stored as whatever integer fromChannel returns for it.
        stmt.bindLong(22, channelConverter.fromChannel(value.getChannel()));
        stmt.bindLong(23, value.getHasShown() ? 1L : 0L);
      }
    };
    // With UPDATE OR REPLACE, if the new values would collide with another row on a unique
    // constraint, SQLite deletes that other row and carries on instead of failing.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<XPushMessage>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `push_message` SET `id` = ?,`title` = ?,`fallback_title` = ?,`body` = ?,`fallback_body` = ?,`button_content` = ?,`image` = ?,`small_image` = ?,`uri` = ?,`style_type` = ?,`skip_frequency_control` = ?,`passive` = ?,`expire_time` = ?,`create_time` = ?,`message_type` = ?,`business_id` = ?,`extra` = ?,`user_id` = ?,`badge_number` = ?,`server_key` = ?,`push_version` = ?,`channel` = ?,`has_shown` = ? WHERE `id` = ?";
      }

      // Binds the same 23 values in the same order as the insert binder, plus the id again as
      // placeholder 24 for the WHERE clause; id is written back to itself, so the row keeps its
      // key.
      @Override
      public void bind(SupportSQLiteStatement stmt, XPushMessage value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getFallbackTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFallbackTitle());
        }
        if (value.getBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBody());
        }
        if (value.getFallbackBody() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFallbackBody());
        }
        if (value.getButtonContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getButtonContent());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        if (value.getSmallImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSmallImage());
        }
        if (value.getUri() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUri());
        }
        stmt.bindLong(10, value.getStyleType());
        stmt.bindLong(11, value.getSkipFrequencyControl() ? 1L : 0L);
        stmt.bindLong(12, value.getPassive() ? 1L : 0L);
        if (value.getExpireTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getExpireTime());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getCreateTime());
        }
        stmt.bindLong(15, value.getMessageType());
        stmt.bindLong(16, value.getBusinessId());
        if (value.getExtra() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExtra());
        }
        stmt.bindLong(18, value.getUserId());
        stmt.bindLong(19, value.getBadgeNumber());
        if (value.getServerKey() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getServerKey());
        }
        stmt.bindLong(21, value.getPushVersion());
        stmt.bindLong(22, channelConverter.fromChannel(value.getChannel()));
        stmt.bindLong(23, value.getHasShown() ? 1L : 0L);
        // Placeholder 24 picks the row to rewrite; if no stored row has this id the update changes
        // nothing.
        stmt.bindLong(24, value.getId());
      }
    };
    // Deletes every row, shown or not, whose expiry time is at or before the bound time.
    this.deleteExpiredStatement = new SharedSQLiteStatement(database) {
      // The <= boundary means a row expiring exactly at the current time counts as expired, the
      // same test as getExpiredUnshownMessages and the complement of expire_time > ? in the
      // pending lookups. Example: with expire_time 500 and currentTime 500 the row is deleted and
      // never returned as pending.
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM push_message WHERE expire_time <= ?";
        return _query;
      }
    };
    // Removes unshown messages except the newest ones, up to the bound limit
    this.deleteExcessStatement = new SharedSQLiteStatement(database) {
      // The subquery ranks unshown rows newest first by create_time and keeps the first ? ids;
      // every other unshown row is deleted, and shown rows are not touched. Example: unshown rows
      // created at 10, 20, 30, 40 and 50 with a limit of 3 keep 50, 40 and 30 and delete 10 and
      // 20. A limit of 0 deletes all unshown rows, a negative limit means no limit in SQLite so
      // nothing is deleted, and rows tied on create_time at the cut are kept or dropped in no
      // fixed order.
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM push_message WHERE has_shown = 0 AND id NOT IN \n"
                + "        ( SELECT id FROM push_message WHERE has_shown = 0 \n"
                + "        ORDER BY create_time DESC LIMIT ? )";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list inside one transaction, so if any insert throws, endTransaction rolls
   * back the rows already written. An empty list opens and commits a transaction that writes
   * nothing.
   */
  @Override
  public void insertMessages(final List<XPushMessage> messages) {
    // Throws when the current thread is inside a suspending Room transaction, so this blocking
    // path never runs there; each query and write method below starts with the same check.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(messages);
      // Reached only when insert returned normally; if it throws, the success flag stays unset and
      // endTransaction rolls back.
      database.setTransactionSuccessful();
    } finally {
      // Runs even on failure so the transaction is always closed, committing or rolling back
      // depending on the success flag.
      database.endTransaction();
    }
  }

  @Override
  public void updateMessage(final XPushMessage message) {
    // Runs the single-row update in its own transaction so a failure inside handle leaves the row
    // as it was.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle returns the number of changed rows, which is dropped here, so callers cannot tell
      // whether a row with the message's id existed.
      updateAdapter.handle(message);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the number of rows removed, counting shown and unshown ones alike.
   */
  @Override
  public int deleteExpiredMessages(final long currentTime) {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it goes back for reuse whether the delete succeeds or throws.
    final SupportSQLiteStatement stmt = deleteExpiredStatement.acquire();
    int _argIndex = 1;
    stmt.bindLong(_argIndex, currentTime);
    database.beginTransaction();
    try {
      // executeUpdateDelete gives the count of deleted rows, returned after the transaction is
      // marked successful.
      final int _result = stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteExpiredStatement.release(stmt);
    }
  }

  @Override
  public int deleteExcessUnshownMessages(final int maxNum) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement stmt = deleteExcessStatement.acquire();
    int _argIndex = 1;
    stmt.bindLong(_argIndex, maxNum);
    database.beginTransaction();
    try {
      final int _result = stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteExcessStatement.release(stmt);
    }
  }

  @Override
  public List<Long> getAllIds() {
    final String _sql = "SELECT id FROM push_message";
    // The pooled query has 0 argument slots because the SQL has no placeholders; it is released in
    // finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // getCount presizes the list to the exact row count.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // A NULL id would be added as a null element rather than skipped, so the list size always
        // equals the row count.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public XPushMessage getLatestPendingMessage(final long currentTime) {
    // Among rows with equal create_time, which one LIMIT 1 picks is not fixed by the query.
    final String _sql = "SELECT * FROM push_message WHERE has_shown = 0 AND passive = 0 \n"
            + "            AND expire_time > ? \n"
            + "            ORDER BY create_time DESC LIMIT 1";
    // One argument slot for the single placeholder, bound to currentTime just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTime);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Each column position is looked up once by name before any row is read; a missing column
      // throws instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFallbackTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_title");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfFallbackBody = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_body");
      final int _cursorIndexOfButtonContent = CursorUtil.getColumnIndexOrThrow(_cursor, "button_content");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfSmallImage = CursorUtil.getColumnIndexOrThrow(_cursor, "small_image");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfStyleType = CursorUtil.getColumnIndexOrThrow(_cursor, "style_type");
      final int _cursorIndexOfSkipFrequencyControl = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_frequency_control");
      final int _cursorIndexOfPassive = CursorUtil.getColumnIndexOrThrow(_cursor, "passive");
      final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfBusinessId = CursorUtil.getColumnIndexOrThrow(_cursor, "business_id");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfBadgeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "badge_number");
      final int _cursorIndexOfServerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_key");
      final int _cursorIndexOfPushVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "push_version");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfHasShown = CursorUtil.getColumnIndexOrThrow(_cursor, "has_shown");
      final XPushMessage _result;
      // moveToFirst is false on an empty result, which yields null; LIMIT 1 leaves at most one row
      // to read.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final java.lang.String _tmpTitle;
        // getString gives null for a NULL column, so nullable text comes back as null.
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final java.lang.String _tmpFallbackTitle;
        _tmpFallbackTitle = _cursor.getString(_cursorIndexOfFallbackTitle);
        final java.lang.String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        final java.lang.String _tmpFallbackBody;
        _tmpFallbackBody = _cursor.getString(_cursorIndexOfFallbackBody);
        final java.lang.String _tmpButtonContent;
        _tmpButtonContent = _cursor.getString(_cursorIndexOfButtonContent);
        final java.lang.String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final java.lang.String _tmpSmallImage;
        _tmpSmallImage = _cursor.getString(_cursorIndexOfSmallImage);
        final java.lang.String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final int _tmpStyleType;
        _tmpStyleType = _cursor.getInt(_cursorIndexOfStyleType);
        final boolean _tmpSkipFrequencyControl;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSkipFrequencyControl);
        // Any nonzero stored value reads back as true, mirroring the 1 or 0 written by the
        // binders.
        _tmpSkipFrequencyControl = _tmp != 0;
        final boolean _tmpPassive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPassive);
        _tmpPassive = _tmp_2 != 0;
        final java.lang.Long _tmpExpireTime;
        // The times are checked with isNull first so a stored NULL becomes a null Long rather than
        // a number.
        if (_cursor.isNull(_cursorIndexOfExpireTime)) {
          _tmpExpireTime = null;
        } else {
          _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        }
        final java.lang.Long _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpBusinessId;
        _tmpBusinessId = _cursor.getInt(_cursorIndexOfBusinessId);
        final java.lang.String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmpBadgeNumber;
        _tmpBadgeNumber = _cursor.getInt(_cursorIndexOfBadgeNumber);
        final java.lang.String _tmpServerKey;
        _tmpServerKey = _cursor.getString(_cursorIndexOfServerKey);
        final int _tmpPushVersion;
        _tmpPushVersion = _cursor.getInt(_cursorIndexOfPushVersion);
        final XPushChannel _tmpChannel;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfChannel);
        // toChannel turns the stored integer back into an XPushChannel; what it returns for an
        // integer it does not know depends on the converter.
        _tmpChannel = channelConverter.toChannel(_tmp_3);
        final boolean _tmpHasShown;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHasShown);
        _tmpHasShown = _tmp_4 != 0;
        // Arguments follow the constructor's parameter order, which here matches the table's
        // column order.
        _result = new XPushMessage(_tmpId,_tmpTitle,_tmpFallbackTitle,_tmpBody,_tmpFallbackBody,_tmpButtonContent,_tmpImage,_tmpSmallImage,_tmpUri,_tmpStyleType,_tmpSkipFrequencyControl,_tmpPassive,_tmpExpireTime,_tmpCreateTime,_tmpMessageType,_tmpBusinessId,_tmpExtra,_tmpUserId,_tmpBadgeNumber,_tmpServerKey,_tmpPushVersion,_tmpChannel,_tmpHasShown);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query in finally returns the pooled query even
      // when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public XPushMessage getLatestPendingMessageByBusinessId(final int businessId, final long currentTime) {
    // Rows with NULL create_time sort last under DESC, so one is picked only when no dated row of
    // that business qualifies.
    final String _sql = "SELECT * FROM push_message WHERE has_shown = 0 AND business_id = ?\n"
            + "            AND expire_time > ? \n"
            + "            ORDER BY create_time DESC LIMIT 1";
    // Two slots: slot 1 takes businessId and slot 2 the current time, in the order the
    // placeholders appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, businessId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentTime);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFallbackTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_title");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfFallbackBody = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_body");
      final int _cursorIndexOfButtonContent = CursorUtil.getColumnIndexOrThrow(_cursor, "button_content");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfSmallImage = CursorUtil.getColumnIndexOrThrow(_cursor, "small_image");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfStyleType = CursorUtil.getColumnIndexOrThrow(_cursor, "style_type");
      final int _cursorIndexOfSkipFrequencyControl = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_frequency_control");
      final int _cursorIndexOfPassive = CursorUtil.getColumnIndexOrThrow(_cursor, "passive");
      final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfBusinessId = CursorUtil.getColumnIndexOrThrow(_cursor, "business_id");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfBadgeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "badge_number");
      final int _cursorIndexOfServerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_key");
      final int _cursorIndexOfPushVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "push_version");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfHasShown = CursorUtil.getColumnIndexOrThrow(_cursor, "has_shown");
      final XPushMessage _result;
      // An empty result gives null; otherwise the single row is mapped field by field exactly as
      // in getLatestPendingMessage.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final java.lang.String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final java.lang.String _tmpFallbackTitle;
        _tmpFallbackTitle = _cursor.getString(_cursorIndexOfFallbackTitle);
        final java.lang.String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        final java.lang.String _tmpFallbackBody;
        _tmpFallbackBody = _cursor.getString(_cursorIndexOfFallbackBody);
        final java.lang.String _tmpButtonContent;
        _tmpButtonContent = _cursor.getString(_cursorIndexOfButtonContent);
        final java.lang.String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final java.lang.String _tmpSmallImage;
        _tmpSmallImage = _cursor.getString(_cursorIndexOfSmallImage);
        final java.lang.String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final int _tmpStyleType;
        _tmpStyleType = _cursor.getInt(_cursorIndexOfStyleType);
        final boolean _tmpSkipFrequencyControl;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSkipFrequencyControl);
        _tmpSkipFrequencyControl = _tmp != 0;
        final boolean _tmpPassive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPassive);
        _tmpPassive = _tmp_2 != 0;
        final java.lang.Long _tmpExpireTime;
        if (_cursor.isNull(_cursorIndexOfExpireTime)) {
          _tmpExpireTime = null;
        } else {
          _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        }
        final java.lang.Long _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpBusinessId;
        _tmpBusinessId = _cursor.getInt(_cursorIndexOfBusinessId);
        final java.lang.String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmpBadgeNumber;
        _tmpBadgeNumber = _cursor.getInt(_cursorIndexOfBadgeNumber);
        final java.lang.String _tmpServerKey;
        _tmpServerKey = _cursor.getString(_cursorIndexOfServerKey);
        final int _tmpPushVersion;
        _tmpPushVersion = _cursor.getInt(_cursorIndexOfPushVersion);
        final XPushChannel _tmpChannel;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfChannel);
        _tmpChannel = channelConverter.toChannel(_tmp_3);
        final boolean _tmpHasShown;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHasShown);
        _tmpHasShown = _tmp_4 != 0;
        _result = new XPushMessage(_tmpId,_tmpTitle,_tmpFallbackTitle,_tmpBody,_tmpFallbackBody,_tmpButtonContent,_tmpImage,_tmpSmallImage,_tmpUri,_tmpStyleType,_tmpSkipFrequencyControl,_tmpPassive,_tmpExpireTime,_tmpCreateTime,_tmpMessageType,_tmpBusinessId,_tmpExtra,_tmpUserId,_tmpBadgeNumber,_tmpServerKey,_tmpPushVersion,_tmpChannel,_tmpHasShown);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<XPushMessage> getExpiredUnshownMessages(final long currentTime) {
    final String _sql = "SELECT * FROM push_message WHERE has_shown = 0 AND expire_time <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTime);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFallbackTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_title");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfFallbackBody = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_body");
      final int _cursorIndexOfButtonContent = CursorUtil.getColumnIndexOrThrow(_cursor, "button_content");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfSmallImage = CursorUtil.getColumnIndexOrThrow(_cursor, "small_image");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfStyleType = CursorUtil.getColumnIndexOrThrow(_cursor, "style_type");
      final int _cursorIndexOfSkipFrequencyControl = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_frequency_control");
      final int _cursorIndexOfPassive = CursorUtil.getColumnIndexOrThrow(_cursor, "passive");
      final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfBusinessId = CursorUtil.getColumnIndexOrThrow(_cursor, "business_id");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfBadgeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "badge_number");
      final int _cursorIndexOfServerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_key");
      final int _cursorIndexOfPushVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "push_version");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfHasShown = CursorUtil.getColumnIndexOrThrow(_cursor, "has_shown");
      // One message per row, in no stated order since the SQL has no ORDER BY.
      final List<XPushMessage> _result = new ArrayList<XPushMessage>(_cursor.getCount());
      // The cursor starts before the first row, so an empty result skips the loop and returns an
      // empty list, never null.
      while(_cursor.moveToNext()) {
        final XPushMessage _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final java.lang.String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final java.lang.String _tmpFallbackTitle;
        _tmpFallbackTitle = _cursor.getString(_cursorIndexOfFallbackTitle);
        final java.lang.String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        final java.lang.String _tmpFallbackBody;
        _tmpFallbackBody = _cursor.getString(_cursorIndexOfFallbackBody);
        final java.lang.String _tmpButtonContent;
        _tmpButtonContent = _cursor.getString(_cursorIndexOfButtonContent);
        final java.lang.String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final java.lang.String _tmpSmallImage;
        _tmpSmallImage = _cursor.getString(_cursorIndexOfSmallImage);
        final java.lang.String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final int _tmpStyleType;
        _tmpStyleType = _cursor.getInt(_cursorIndexOfStyleType);
        final boolean _tmpSkipFrequencyControl;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSkipFrequencyControl);
        _tmpSkipFrequencyControl = _tmp != 0;
        final boolean _tmpPassive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPassive);
        _tmpPassive = _tmp_2 != 0;
        final java.lang.Long _tmpExpireTime;
        if (_cursor.isNull(_cursorIndexOfExpireTime)) {
          _tmpExpireTime = null;
        } else {
          _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        }
        final java.lang.Long _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpBusinessId;
        _tmpBusinessId = _cursor.getInt(_cursorIndexOfBusinessId);
        final java.lang.String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmpBadgeNumber;
        _tmpBadgeNumber = _cursor.getInt(_cursorIndexOfBadgeNumber);
        final java.lang.String _tmpServerKey;
        _tmpServerKey = _cursor.getString(_cursorIndexOfServerKey);
        final int _tmpPushVersion;
        _tmpPushVersion = _cursor.getInt(_cursorIndexOfPushVersion);
        final XPushChannel _tmpChannel;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfChannel);
        _tmpChannel = channelConverter.toChannel(_tmp_3);
        final boolean _tmpHasShown;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHasShown);
        _tmpHasShown = _tmp_4 != 0;
        _item = new XPushMessage(_tmpId,_tmpTitle,_tmpFallbackTitle,_tmpBody,_tmpFallbackBody,_tmpButtonContent,_tmpImage,_tmpSmallImage,_tmpUri,_tmpStyleType,_tmpSkipFrequencyControl,_tmpPassive,_tmpExpireTime,_tmpCreateTime,_tmpMessageType,_tmpBusinessId,_tmpExtra,_tmpUserId,_tmpBadgeNumber,_tmpServerKey,_tmpPushVersion,_tmpChannel,_tmpHasShown);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<XPushMessage> getExcessUnshownMessages(final int maxNum) {
    final String _sql = "SELECT * FROM push_message WHERE has_shown = 0 AND id NOT IN\n"
            + "                ( SELECT id FROM push_message WHERE has_shown = 0 \n"
            + "                ORDER BY create_time DESC LIMIT ? )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // maxNum goes into the subquery's LIMIT; a negative value lifts the limit in SQLite, so the
    // subquery keeps every unshown id and the result is empty.
    _statement.bindLong(_argIndex, maxNum);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFallbackTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_title");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfFallbackBody = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_body");
      final int _cursorIndexOfButtonContent = CursorUtil.getColumnIndexOrThrow(_cursor, "button_content");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfSmallImage = CursorUtil.getColumnIndexOrThrow(_cursor, "small_image");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfStyleType = CursorUtil.getColumnIndexOrThrow(_cursor, "style_type");
      final int _cursorIndexOfSkipFrequencyControl = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_frequency_control");
      final int _cursorIndexOfPassive = CursorUtil.getColumnIndexOrThrow(_cursor, "passive");
      final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfBusinessId = CursorUtil.getColumnIndexOrThrow(_cursor, "business_id");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfBadgeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "badge_number");
      final int _cursorIndexOfServerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_key");
      final int _cursorIndexOfPushVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "push_version");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfHasShown = CursorUtil.getColumnIndexOrThrow(_cursor, "has_shown");
      final List<XPushMessage> _result = new ArrayList<XPushMessage>(_cursor.getCount());
      // Rows come out in no stated order; the ORDER BY applies only inside the subquery that picks
      // which ids to keep.
      while(_cursor.moveToNext()) {
        final XPushMessage _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final java.lang.String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final java.lang.String _tmpFallbackTitle;
        _tmpFallbackTitle = _cursor.getString(_cursorIndexOfFallbackTitle);
        final java.lang.String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        final java.lang.String _tmpFallbackBody;
        _tmpFallbackBody = _cursor.getString(_cursorIndexOfFallbackBody);
        final java.lang.String _tmpButtonContent;
        _tmpButtonContent = _cursor.getString(_cursorIndexOfButtonContent);
        final java.lang.String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final java.lang.String _tmpSmallImage;
        _tmpSmallImage = _cursor.getString(_cursorIndexOfSmallImage);
        final java.lang.String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final int _tmpStyleType;
        _tmpStyleType = _cursor.getInt(_cursorIndexOfStyleType);
        final boolean _tmpSkipFrequencyControl;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSkipFrequencyControl);
        _tmpSkipFrequencyControl = _tmp != 0;
        final boolean _tmpPassive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPassive);
        _tmpPassive = _tmp_2 != 0;
        final java.lang.Long _tmpExpireTime;
        if (_cursor.isNull(_cursorIndexOfExpireTime)) {
          _tmpExpireTime = null;
        } else {
          _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        }
        final java.lang.Long _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpBusinessId;
        _tmpBusinessId = _cursor.getInt(_cursorIndexOfBusinessId);
        final java.lang.String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmpBadgeNumber;
        _tmpBadgeNumber = _cursor.getInt(_cursorIndexOfBadgeNumber);
        final java.lang.String _tmpServerKey;
        _tmpServerKey = _cursor.getString(_cursorIndexOfServerKey);
        final int _tmpPushVersion;
        _tmpPushVersion = _cursor.getInt(_cursorIndexOfPushVersion);
        final XPushChannel _tmpChannel;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfChannel);
        _tmpChannel = channelConverter.toChannel(_tmp_3);
        final boolean _tmpHasShown;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHasShown);
        _tmpHasShown = _tmp_4 != 0;
        _item = new XPushMessage(_tmpId,_tmpTitle,_tmpFallbackTitle,_tmpBody,_tmpFallbackBody,_tmpButtonContent,_tmpImage,_tmpSmallImage,_tmpUri,_tmpStyleType,_tmpSkipFrequencyControl,_tmpPassive,_tmpExpireTime,_tmpCreateTime,_tmpMessageType,_tmpBusinessId,_tmpExtra,_tmpUserId,_tmpBadgeNumber,_tmpServerKey,_tmpPushVersion,_tmpChannel,_tmpHasShown);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
