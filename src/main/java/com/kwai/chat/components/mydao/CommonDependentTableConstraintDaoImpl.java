/*
 * Writes to the helper's first table and leaves every clash with a table constraint to SQLite's
 * conflict algorithm, REPLACE unless a subclass overrides getConflictAlgorithm. bulkInsert sends
 * each row through insertWithOnConflict inside one transaction, and update runs
 * updateWithOnConflict. Both hold the helper's write lock while writing and can post a change
 * event afterwards.
 */
package com.kwai.chat.components.mydao;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.mydao.db.DatabaseHelper;
import com.kwai.chat.components.mydao.event.DatabaseChangedEvent;
import com.kwai.chat.components.mylogger.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class CommonDependentTableConstraintDaoImpl<T extends ContentValuesable> extends DaoImpl<T> {

    /**
     * Mirrors SQLiteDatabase's conflict constants, so subclasses can return one from
     * getConflictAlgorithm without importing SQLiteDatabase.
     */
    public static final int CONFLICT_ALGORITHM_ROLLBACK = SQLiteDatabase.CONFLICT_ROLLBACK;
    public static final int CONFLICT_ALGORITHM_ABORT = SQLiteDatabase.CONFLICT_ABORT;
    public static final int CONFLICT_ALGORITHM_FAIL = SQLiteDatabase.CONFLICT_FAIL;
    public static final int CONFLICT_ALGORITHM_IGNORE = SQLiteDatabase.CONFLICT_IGNORE;
    public static final int CONFLICT_ALGORITHM_REPLACE = SQLiteDatabase.CONFLICT_REPLACE;


    public CommonDependentTableConstraintDaoImpl(DatabaseHelper dbHelper, Context context) {
        super(dbHelper, context);
    }

    @Override
    public int bulkInsert(ContentValues[] values, boolean notifyChanged) {
        // Null or empty input returns 0 without taking the lock.
        if (values == null || values.length <= 0) {
            return 0;
        }
        List<T> changedList = new ArrayList<T>(values.length);
        int successCount = 0;

        String tableName = getDatabaseHelper().getFirstTableProperty().getTableName();
        try {
            getDatabaseHelper().tryLockWrite();
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {

                for (ContentValues tempValue : values) {
                    long rowId = 0;
                    try {
                        // A row that throws is dropped without a log entry; the loop goes on and
                        // the transaction is still committed with the other rows.
                        rowId = db.insertWithOnConflict(tableName, null, tempValue, getConflictAlgorithm());
                    } catch (SQLException e) {
                    }
                    if (rowId > 0) {
                        ++successCount;
                        // Every successfully written row is reported under code 1, including rows
                        // that replaced an existing one.
                        changedList.add(getDataObject(tempValue));
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {

            } finally {
                db.endTransaction();
            }
        } finally {
            getDatabaseHelper().tryUnlockWrite();
        }

        if (DaoLogLevelControl.enableDebugLog()) {
            MyLog.d(tableName + String.format(", bulkInsert() insert %s data", successCount));
        }

        if (notifyChanged) {
            DatabaseChangedEvent dbChanged = new DatabaseChangedEvent(tableName, getDatabaseHelper().getDatabaseName());
            dbChanged.addChangedDataList(1, changedList);
            EventBus.getDefault().post(dbChanged);
        }

        return successCount;
    }

    @Override
    public int update(ContentValues value, String selection, String[] selectionArgs, boolean notifyChanged) {
        // Stays null when no event is wanted, which skips the extra query.
        List<T> updatedObjectList = null;
        if (notifyChanged) {
            // Matching rows are read before the update, outside the write lock, and the new values
            // are applied in memory so that the event carries the updated state.
            updatedObjectList = queryList(selection, selectionArgs, null, null, null, null);
            if (updatedObjectList != null) {
                for (T updatedObject : updatedObjectList) {
                    updatedObject.updateByContentValues(value);
                }
            }
        }

        String tableName = mDbHelper.getFirstTableProperty().getTableName();
        int affectRows;
        try {
            mDbHelper.tryLockWrite();
            SQLiteDatabase db = getWritableDatabase();
            // Exceptions from the update are not caught here; the finally block still releases the
            // lock.
            affectRows = db.updateWithOnConflict(tableName, value, selection, selectionArgs, getConflictAlgorithm());
            if (DaoLogLevelControl.enableDebugLog()) {
                MyLog.d(tableName + String.format(", update %s data", affectRows));
            }
        } finally {
            mDbHelper.tryUnlockWrite();
        }

        // An event is posted only when at least one row changed.
        if (affectRows > 0 && notifyChanged) {
            DatabaseChangedEvent dbChanged = new DatabaseChangedEvent(tableName, mDbHelper.getDatabaseName());
            dbChanged.addChangedDataList(2, updatedObjectList);
            EventBus.getDefault().post(dbChanged);
        }
        return affectRows;
    }

    /**
     * Passed to both insert and update; override to return one of the constants above.
     */
    public int getConflictAlgorithm() {
        return CONFLICT_ALGORITHM_REPLACE;
    }
}
