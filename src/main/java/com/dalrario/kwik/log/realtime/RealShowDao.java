package com.dalrario.kwik.log.realtime;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REAL_SHOW".
 */
public class RealShowDao extends AbstractDao<RealShow, Long> {

    public static final String TABLENAME = "REAL_SHOW";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Llsid = new Property(1, long.class, "llsid", false, "LLSID");
        public final static Property Content = new Property(2, byte[].class, "content", false, "CONTENT");
        public final static Property Uploaded = new Property(3, boolean.class, "uploaded", false, "UPLOADED");
    }

    public RealShowDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REAL_SHOW\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LLSID\" INTEGER NOT NULL ," + // 1: llsid
                "\"CONTENT\" BLOB NOT NULL ," + // 2: content
                "\"UPLOADED\" INTEGER NOT NULL );"); // 3: uploaded
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REAL_SHOW\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RealShow entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLlsid());
        stmt.bindBlob(3, entity.getContent());
        stmt.bindLong(4, entity.getUploaded() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RealShow entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLlsid());
        stmt.bindBlob(3, entity.getContent());
        stmt.bindLong(4, entity.getUploaded() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RealShow readEntity(Cursor cursor, int offset) {
        return new RealShow(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // llsid
                cursor.getBlob(offset + 2), // content
                cursor.getShort(offset + 3) != 0 // uploaded
        );
    }

    @Override
    public void readEntity(Cursor cursor, RealShow entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLlsid(cursor.getLong(offset + 1));
        entity.setContent(cursor.getBlob(offset + 2));
        entity.setUploaded(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(RealShow entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RealShow entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RealShow entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
