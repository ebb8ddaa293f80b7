package com.kuaishou.android.vader.persistent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kuaishou.android.vader.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps log records on SQLite until they are uploaded. Each record gets three sequence ids when it
 * is stored: one over all records, one within its channel and one within its custom type. The
 * counters live in their own table, so deleting uploaded records never reuses an id.
 */
public class LogRecordDatabase extends SQLiteOpenHelper {
  private static final String TABLE = "log_record";
  private static final String SEQUENCE_TABLE = "log_sequence";

  public LogRecordDatabase(Context context, String name) {
    super(context, name, null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + TABLE + " (seq_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "channel_type TEXT NOT NULL, channel_seq_id INTEGER NOT NULL, custom_type TEXT, "
        + "custom_seq_id INTEGER NOT NULL, client_timestamp INTEGER NOT NULL, payload BLOB)");
    db.execSQL("CREATE TABLE " + SEQUENCE_TABLE + " (name TEXT PRIMARY KEY, value INTEGER NOT NULL)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  public synchronized LogRecord add(Channel channel, String customType, long clientTimestamp,
      byte[] payload) {
    SQLiteDatabase db = getWritableDatabase();
    db.beginTransaction();
    try {
      int channelSeqId = nextSequence(db, "channel:" + channel.name());
      int customSeqId = customType == null ? 0 : nextSequence(db, "custom:" + customType);
      ContentValues values = new ContentValues();
      values.put("channel_type", channel.name());
      values.put("channel_seq_id", channelSeqId);
      values.put("custom_type", customType);
      values.put("custom_seq_id", customSeqId);
      values.put("client_timestamp", clientTimestamp);
      values.put("payload", payload);
      int seqId = (int) db.insertOrThrow(TABLE, null, values);
      db.setTransactionSuccessful();
      return new LogRecord(seqId, channel, channelSeqId, customType, customSeqId, clientTimestamp,
          payload);
    } finally {
      db.endTransaction();
    }
  }

  private static int nextSequence(SQLiteDatabase db, String name) {
    int value = 1;
    try (Cursor cursor = db.rawQuery("SELECT value FROM " + SEQUENCE_TABLE + " WHERE name = ?",
        new String[]{name})) {
      if (cursor.moveToFirst()) {
        value = cursor.getInt(0) + 1;
      }
    }
    ContentValues values = new ContentValues();
    values.put("name", name);
    values.put("value", value);
    db.insertWithOnConflict(SEQUENCE_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    return value;
  }

  /**
   * The oldest records of the channel, at most limit of them, in the order they were stored.
   */
  public synchronized List<LogRecord> get(Channel channel, int limit) {
    List<LogRecord> records = new ArrayList<>();
    try (Cursor cursor = getReadableDatabase().query(TABLE,
        new String[]{"seq_id", "channel_seq_id", "custom_type", "custom_seq_id",
            "client_timestamp", "payload"},
        "channel_type = ?", new String[]{channel.name()}, null, null, "seq_id",
        String.valueOf(limit))) {
      while (cursor.moveToNext()) {
        records.add(new LogRecord(cursor.getInt(0), channel, cursor.getInt(1),
            cursor.isNull(2) ? null : cursor.getString(2), cursor.getInt(3), cursor.getLong(4),
            cursor.getBlob(5)));
      }
    }
    return records;
  }

  public synchronized void delete(List<LogRecord> records) {
    SQLiteDatabase db = getWritableDatabase();
    db.beginTransaction();
    try {
      for (LogRecord record : records) {
        db.delete(TABLE, "seq_id = ?", new String[]{String.valueOf(record.seqId())});
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public synchronized void deleteAll(Channel channel) {
    getWritableDatabase().delete(TABLE, "channel_type = ?", new String[]{channel.name()});
  }

  public synchronized int count(Channel channel) {
    try (Cursor cursor = getReadableDatabase().rawQuery(
        "SELECT COUNT(*) FROM " + TABLE + " WHERE channel_type = ?", new String[]{channel.name()})) {
      return cursor.moveToFirst() ? cursor.getInt(0) : 0;
    }
  }
}
