/*
 * Stores client log entries in a SQLite table through greenDAO, one row per entry holding the
 * entry's serialized protobuf bytes. save serializes an entry and inserts it. loadBatch and
 * loadBefore read rows back and parse them, putting each row id into the entry's id field.
 * removeAll, remove and clear delete rows. recordFailure, getFailedCount and getFirstFailTimestamp
 * track per-row send failures. If the database could not be opened, most methods do nothing or
 * return null or 0.
 */
package com.dalrario.kwik.log.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.dalrario.kwik.log.db.greendao.DaoMaster;
import com.dalrario.kwik.log.db.greendao.DaoSession;
import com.dalrario.kwik.log.db.greendao.LogRecord;
import com.dalrario.kwik.log.db.greendao.LogRecordDao;
import com.kuaishou.protobuf.client.log.model.ClientLogProto;
import com.kuaishou.protobuf.client.log.model.ClientLogProto.LogEntry;

import java.util.List;

public class DatabaseLogStorage implements LogStorage {
    private final Context context;
    /**
     * Stays null when opening the database fails in the constructor; isReady checks this field.
     */
    private LogRecordDao recordDao;
    private SQLiteDatabase database;

    public DatabaseLogStorage(final Context context, final String dbName) {
        this.context = context;
        DaoMaster.OpenHelper db = new DaoMaster.DevOpenHelper(this.context,
                dbName, null);
        // Any error while opening or creating the session is swallowed, so construction always
        // succeeds even when storage is unusable.
        try {
            this.database = db.getWritableDatabase();
            DaoMaster mDaoMaster = new DaoMaster(database);
            DaoSession mDaoSession = mDaoMaster.newSession();
            this.recordDao = mDaoSession.getLogRecordDao();
        } catch (Exception ignore) {
            // storage stays unavailable; see isReady()
        }
    }

    @Override
    public int getFailedCount(long id) {
        LogRecord record = findRecord(id);
        if (record == null) {
            return 0;
        }
        // A record that is missing or has never failed counts as 0.
        return record.getFailedCount() == null ? 0 : record.getFailedCount();
    }

    public LogEntry loadEntry(long id) {
        if (!isReady()) {
            return null;
        }
        LogRecord logRecord = findRecord(id);
        if (logRecord == null) {
            return null;
        }
        // A row whose bytes do not parse is deleted, so a corrupt entry is dropped rather than
        // returned again on every call.
        try {
            return MessageNano.mergeFrom(new ClientLogProto.LogEntry(),
                    logRecord.getLogContent());
        } catch (Exception e) {
            this.recordDao.delete(logRecord);
            return null;
        }
    }

    /**
     * Queries by primary key and returns the first match, or null when there is none.
     */
    private LogRecord findRecord(long id) {
        List<LogRecord> logRecords = this.recordDao.queryBuilder()
                .where(LogRecordDao.Properties.Id.eq(id)).list();
        if (logRecords == null || logRecords.isEmpty()) {
            return null;
        }
        return logRecords.get(0);
    }

    @Override
    public void removeAll(LogEntry[] entries) {
        if (!isReady()) {
            return;
        }
        if (entries == null || entries.length == 0) {
            return;
        }
        // The entries' ids are the row keys that save and loadBatch put into them.
        Long[] ids = new Long[entries.length];
        for (int i = 0; i < entries.length; i++) {
            ids[i] = entries[i].id;
        }
        try {
            // A bulk delete in one transaction; if it throws, each row is removed one at a time
            // instead.
            this.recordDao.deleteByKeyInTx(ids);
        } catch (Exception e) {
            Log.e("DatabaseLogStorage", Log.getStackTraceString(e));
            e.printStackTrace();
            for (LogEntry entry : entries) {
                remove(entry.id);
            }
        }

        // fall back to raw SQL if the records are still present
        if (loadEntry(entries[0].id) == null) {
            return;
        }

        // Runs only when the first entry can still be loaded after the deletes above. Ids come
        // from the Long array, so ids 3 and 7 give the condition "in (3,7)" on the id column.
        this.recordDao.getDatabase().execSQL(
                "delete from LOG_RECORD where " + LogRecordDao.Properties.Id.columnName + " in (" +
                        TextUtils.join(",", ids) + ")");
    }

    @Override
    public void clear() {
        if (!isReady()) {
            return;
        }
        this.recordDao.deleteAll();
    }

    @Override
    public void recordFailure(long id) {
        if (!isReady()) {
            return;
        }
        LogRecord record = findRecord(id);
        if (record == null) {
            return;
        }
        // The first-failure time is set only when it is null or 0, so later failures keep the
        // original time.
        if (record.getFirstFailTimestamp() == null
                || record.getFirstFailTimestamp() == 0) {
            record.setFirstFailTimestamp(System.currentTimeMillis());
        }
        Integer count = record.getFailedCount();
        if (count == null) {
            count = 0;
        }
        // A null count is treated as 0, so the first failure stores 1.
        count++;
        record.setFailedCount(count);
        this.recordDao.update(record);
    }

    @Override
    public void remove(long id) {
        if (!isReady()) {
            return;
        }
        this.recordDao.deleteByKey(id);

    }

    @Override
    public long getFirstFailTimestamp(long id) {
        if (!isReady()) {
            return 0;
        }
        LogRecord record = findRecord(id);
        if (record == null) {
            return 0;
        }
        return record.getFirstFailTimestamp() == null ? 0 : record
                .getFirstFailTimestamp();
    }

    @Override
    public LogEntry[] loadBatch(int size) {
        if (!isReady()) {
            return null;
        }
        List<LogRecord> logRecords = this.recordDao.queryBuilder()
                .limit(size).list();
        // Sized to the rows read, at most size of them. A slot whose row fails to parse stays null
        // and that row is deleted, so callers must skip null slots.
        LogEntry[] entries = new LogEntry[logRecords.size()];
        if (logRecords.isEmpty()) {
            return entries;
        }
        for (int i = 0; i < logRecords.size(); i++) {
            try {
                LogEntry sc = MessageNano.mergeFrom(
                        new ClientLogProto.LogEntry(),
                        logRecords.get(i).getLogContent());
                sc.id = logRecords.get(i).getId();
                entries[i] = sc;
            } catch (Exception e) {
                this.recordDao.delete(logRecords.get(i));
            }
        }
        return entries;
    }

    @Override
    public void save(LogEntry entry) {
        if (!isReady()) {
            return;
        }
        try {
            LogRecord record = new LogRecord();
            // The timestamp is set on the caller's entry before it is serialized, so the stored
            // bytes include it.
            entry.timestamp = System.currentTimeMillis();
            record.setLogContent(MessageNano.toByteArray(entry));
            // The generated row id is written back into the entry, linking it to its row for later
            // removal or failure tracking.
            entry.id = this.recordDao.insert(record);
        } catch (Exception e) {
            Log.e("DatabaseLogStorage", Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    @Override
    public LogEntry[] loadBefore(long id) {
        List<LogRecord> logRecords = this.recordDao.queryBuilder()
                .where(LogRecordDao.Properties.Id.lt(id)).list();
        if (logRecords == null || logRecords.isEmpty()) {
            return null;
        }
        LogEntry[] entries = new LogEntry[logRecords.size()];
        for (int i = 0; i < logRecords.size(); i++) {
            try {
                LogEntry sc = MessageNano.mergeFrom(
                        new ClientLogProto.LogEntry(),
                        logRecords.get(i).getLogContent());
                sc.id = logRecords.get(i).getId();
                entries[i] = sc;
            } catch (Exception e) {
                // Unparseable rows are left in the table here, and their slots stay null in the
                // returned array.
                continue;
            }
        }
        return entries;
    }

    /**
     * True only when the constructor managed to create the DAO.
     */
    private boolean isReady() {
        return this.recordDao != null;
    }
}
