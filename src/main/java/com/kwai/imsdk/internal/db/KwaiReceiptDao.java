/*
 * Maps KwaiTransferProgress objects to rows of the kwai_receipt table for greenDAO. Writing goes
 * through bindValues, which fills a reused insert or update statement by column position. Reading
 * goes through readKey, readEntity and fillEntity, which take the same positions from a cursor
 * starting at a given offset. After an insert, greenDAO passes the new row id to
 * updateKeyAfterInsert, which stores it on the entity. The column order in Properties,
 * createTable, the bind indexes and the cursor offsets must all agree.
 */
package com.kwai.imsdk.internal.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.kwai.imsdk.internal.entity.KwaiTransferProgress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class KwaiReceiptDao extends AbstractDao<KwaiTransferProgress, Long> {

    public static final String TABLENAME = "kwai_receipt";

    /**
     * Properties of the receipt entity.<br> Can be used for QueryBuilder and for referencing
     * column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: bind indexes are this value plus one, and
         * cursor offsets add it to the base offset. Only _id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "target");
        public final static Property TargetType = new Property(2, int.class, "targetType", false, "targetType");
        public final static Property SeqId = new Property(3, long.class, "seqId", false, "seq");
        public final static Property ReadCount = new Property(4, long.class, "readCount", false, "readCount");
        public final static Property UnreadCount = new Property(5, long.class, "unreadCount", false, "unreadCount");
        public final static Property ServerTime = new Property(6, long.class, "serverTime", false, "serverTime");
    }


    public KwaiReceiptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id autoincrements, so a row inserted without an id gets a new one. target is the only
        // column that may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"target\" TEXT," + // 1: targetId
                "\"targetType\" INTEGER NOT NULL ," + // 2: targetType
                "\"seq\" INTEGER NOT NULL ," + // 3: seqId
                "\"readCount\" INTEGER NOT NULL ," + // 4: readCount
                "\"unreadCount\" INTEGER NOT NULL ," + // 5: unreadCount
                "\"serverTime\" INTEGER NOT NULL );"); // 6: serverTime
        // The unique index allows at most one row per combination of target, targetType and seq. A
        // plain insert of an existing combination fails with a constraint error, while
        // insertOrReplace replaces the older row. The index shares the ifNotExists switch with the
        // table.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_kwai_receipt_target_targetType_seq ON \"kwai_receipt\" (\"target\" ASC,\"targetType\" ASC,\"seq\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is named, because SQLite removes its index along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KwaiTransferProgress entity) {
        // greenDAO reuses compiled statements across rows, so old bindings are cleared first. A
        // null id or name is then left unbound and written as NULL, and a null id lets SQLite pick
        // the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The entity's name goes into target, type into targetType, totalBytes into seq,
        // downloadedBytes into readCount, speed into unreadCount and lastUpdate into serverTime.
        String target = entity.getName();
        if (target != null) {
            stmt.bindString(2, target);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getTotalBytes());
        stmt.bindLong(5, entity.getDownloadedBytes());
        stmt.bindLong(6, entity.getSpeed());
        stmt.bindLong(7, entity.getLastUpdate());
    }

    /**
     * Does the same binding for a raw Android statement. The two overloads must stay identical, or
     * rows written through one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KwaiTransferProgress entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String target = entity.getName();
        if (target != null) {
            stmt.bindString(2, target);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getTotalBytes());
        stmt.bindLong(5, entity.getDownloadedBytes());
        stmt.bindLong(6, entity.getSpeed());
        stmt.bindLong(7, entity.getLastUpdate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readIdColumn(cursor, offset);
    }

    public Long readIdColumn(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. It is nonzero when the
        // row also carries other columns first.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public KwaiTransferProgress readEntity(Cursor cursor, int offset) {
        return readReceipt(cursor, offset);
    }

    public KwaiTransferProgress readReceipt(Cursor cursor, int offset) {
        // Arguments follow the column order: id, name, type, then the four long columns. An absent
        // id or target becomes null, while NOT NULL columns are read directly.
        return new KwaiTransferProgress(
                cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)),  // 0: id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),  // 1: targetId
                cursor.getInt(offset + 2),
                cursor.getLong(offset + 3),  // 3: seqId
                cursor.getLong(offset + 4),   // 4: readCount
                cursor.getLong(offset + 5),
                cursor.getLong(offset + 6)
        );

    }

    @Override
    public void readEntity(Cursor cursor, KwaiTransferProgress entity, int offset) {
        fillEntity(cursor, entity, offset);
    }

    /**
     * Overwrites every field of an existing instance from the row, as readEntity does when
     * refreshing an object already in memory.
     */
    public void fillEntity(Cursor cursor, KwaiTransferProgress entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setTotalBytes(cursor.getLong(offset + 3));
        entity.setDownloadedBytes(cursor.getLong(offset + 4));
        entity.setSpeed(cursor.getLong(offset + 5));
        entity.setLastUpdate(cursor.getLong(offset + 6));

    }

    @Override
    protected final Long updateKeyAfterInsert(KwaiTransferProgress entity, long rowId) {
        // Writes the SQLite row id back so the same object can later be updated or deleted by key.
        entity.setId(Long.valueOf(rowId));
        return rowId;
    }

    @Override
    public Long getKey(KwaiTransferProgress entity) {
        // A null entity yields a null key here. hasKey below calls getId directly, so it needs a
        // non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KwaiTransferProgress entity) {
        // An entity without an id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
