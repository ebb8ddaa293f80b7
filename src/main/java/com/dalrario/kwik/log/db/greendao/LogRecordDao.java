/*
 * Maps LogRecord objects to the LOG_RECORD SQLite table for greenDAO. Writes go through
 * bindValues, which fills statement parameters 1 to 4 from the entity. Reads go through readKey
 * and readEntity, which pull the same four columns from a cursor at a given offset. After an
 * insert, updateKeyAfterInsert copies the new row id into the entity. Column order is fixed by the
 * Properties ordinals and must match createTable, the bind indexes and the cursor offsets.
 */
package com.dalrario.kwik.log.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOG_RECORD".
*/
public class LogRecordDao extends AbstractDao<LogRecord, Long> {

    public static final String TABLENAME = "LOG_RECORD";

    /**
     * Properties of entity LogRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give each column's position: cursor offset plus ordinal when reading,
         * ordinal plus one as the bind index when writing.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LogContent = new Property(1, byte[].class, "logContent", false, "LOG_CONTENT");
        public final static Property FirstFailTimestamp = new Property(2, Long.class, "firstFailTimestamp", false, "FIRST_FAIL_TIMESTAMP");
        public final static Property FailedCount = new Property(3, Integer.class, "failedCount", false, "FAILED_COUNT");
    }


    public LogRecordDao(DaoConfig config) {
        super(config);
    }
    
    public LogRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this yields CREATE TABLE IF NOT EXISTS "LOG_RECORD" (...), so
        // running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOG_CONTENT\" BLOB NOT NULL ," + // 1: logContent
                "\"FIRST_FAIL_TIMESTAMP\" INTEGER," + // 2: firstFailTimestamp
                "\"FAILED_COUNT\" INTEGER);"); // 3: failedCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogRecord entity) {
        // Clears values left from an earlier row, since the statement is reused; a field skipped
        // below is then bound as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL so AUTOINCREMENT assigns the next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check because the column is NOT NULL; an entity must carry log
        // content before it is saved.
        stmt.bindBlob(2, entity.getLogContent());
 
        Long firstFailTimestamp = entity.getFirstFailTimestamp();
        if (firstFailTimestamp != null) {
            stmt.bindLong(3, firstFailTimestamp);
        }
 
        Integer failedCount = entity.getFailedCount();
        if (failedCount != null) {
            stmt.bindLong(4, failedCount);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LogRecord entity) {
        // Same binding as the DatabaseStatement overload, for the plain Android statement; both
        // must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindBlob(2, entity.getLogContent());
 
        Long firstFailTimestamp = entity.getFirstFailTimestamp();
        if (firstFailTimestamp != null) {
            stmt.bindLong(3, firstFailTimestamp);
        }
 
        Integer failedCount = entity.getFailedCount();
        if (failedCount != null) {
            stmt.bindLong(4, failedCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LogRecord readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so the reads use offset+0 to
        // offset+3 in Properties order; nullable columns are checked with isNull so they come back
        // as null rather than 0.
        LogRecord entity = new LogRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getBlob(offset + 1), // logContent
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // firstFailTimestamp
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // failedCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LogRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogContent(cursor.getBlob(offset + 1));
        entity.setFirstFailTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFailedCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /**
     * For an INTEGER PRIMARY KEY column SQLite's row id is the _id value, so storing it makes the
     * entity match its row; for example, rowId 7 sets id to 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(LogRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LogRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LogRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
