/*
 * Maps KeyValueEntity rows to the ktv_data table through greenDAO. createTable and dropTable
 * manage the schema, the bindValues overloads write an entity into insert or update statements,
 * and readKey and the readEntity overloads rebuild entities from cursor rows. All of them share
 * one column order: property ordinal n is statement parameter n + 1 and cursor column offset + n.
 */
package com.kwai.imsdk.internal.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.kwai.imsdk.internal.entity.KeyValueEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class KeyValueDao extends AbstractDao<KeyValueEntity, Long> {
  public static final String TABLENAME = "ktv_data";

  /**
   * Properties of entity KeyValueEntity.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   * */
  public static class Properties {
    /**
     * Ordinals 0 to 3 must match the column order in createTable, the bind positions and the
     * cursor offsets below.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Key = new Property(1, String.class, "key", false, "key");
    public final static Property Value = new Property(2, String.class, "value", false, "value");
    public final static Property Type = new Property(3, int.class, "type", false, "type");

  }

  public KeyValueDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /** Creates the underlying database table. */
  public static void createTable(Database db, boolean ifNotExists) {
    String constraint = ifNotExists? "IF NOT EXISTS ": "";
    // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite assigns a row id when it is left
    // NULL and may reuse the ids of deleted rows.
    db.execSQL("CREATE TABLE " + constraint + "\"ktv_data\" (" + //
        "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
        "\"key\" TEXT," + // 1: key
        "\"value\" TEXT," + // 2: value
        "\"type\" INTEGER NOT NULL );"); // 3: type

    // At most one row may hold a given key and type pair. SQLite treats NULL keys as distinct, so
    // rows with a null key are not limited by this index.
    db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ktv_data_key_DESC_type_DESC " +
        "ON \"ktv_data\"" +
        " (\"key\" DESC,\"type\" DESC);");
  }

  /** Drops the underlying database table. */
  public static void dropTable(Database db, boolean ifExists) {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ktv_data\"";
    db.execSQL(sql);
  }

  /** @inheritdoc */
  @Override
  public Long getKey(KeyValueEntity entity) {
    if (entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  /** @inheritdoc */
  @Override
  public boolean hasKey(KeyValueEntity entity) {
    return entity.getId() != null;
  }

  /** @inheritdoc */
  @Override
  protected final boolean isEntityUpdateable() {
    return true;
  }

  @Override
  protected final void bindValues(DatabaseStatement statement, KeyValueEntity keyValue) {
    // The statement is reused across entities, so clearing it first makes every skipped null field
    // bind as NULL instead of keeping the previous entity's value.
    statement.clearBindings();
    Long id = keyValue.getId();
    // A null id leaves the parameter NULL, which lets SQLite pick the row id on insert;
    // updateKeyAfterInsert then stores that id in the entity.
    if (id != null) {
      statement.bindLong(1, id);
    }

    String key = keyValue.getKey();
    if (key != null) {
      statement.bindString(2, key);
    }

    String value = keyValue.getValue();
    if (value != null) {
      statement.bindString(3, value);
    }

    statement.bindLong(4, keyValue.getType());
  }

  @Override
  protected final void bindValues(SQLiteStatement statement, KeyValueEntity keyValue) {
    // This binds the same values as the DatabaseStatement overload, so the two must be changed
    // together.
    statement.clearBindings();
    Long id = keyValue.getId();
    if (id != null) {
      statement.bindLong(1, id);
    }

    String key = keyValue.getKey();
    if (key != null) {
      statement.bindString(2, key);
    }

    String value = keyValue.getValue();
    if (value != null) {
      statement.bindString(3, value);
    }

    statement.bindLong(4, keyValue.getType());
  }

  /** @inheritdoc */
  @Override
  public Long readKey(Cursor cursor, int offset) {
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }

  /** @inheritdoc */
  @Override
  public KeyValueEntity readEntity(Cursor cursor, int offset) {
    // type is NOT NULL, so it is read without a null check, while the other columns turn SQL NULL
    // into Java null.
    KeyValueEntity entity = new KeyValueEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
        cursor.getInt(offset + 3) // type
    );
    return entity;
  }

  /** @inheritdoc */
  @Override
  public void readEntity(Cursor cursor, KeyValueEntity entity, int offset) {
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    entity.setType(cursor.getInt(offset + 3));
  }

  /** @inheritdoc */
  @Override
  protected final Long updateKeyAfterInsert(KeyValueEntity entity, long rowId) {
    entity.setId(rowId);
    return rowId;
  }
}
