/*
 * Batch-inserts rows into the helper's first table, but first looks up which rows already exist by
 * their logical key so that those rows are updated instead of inserted again. Incoming rows are
 * indexed by a length-prefixed key string, existing rows are found with batched IN queries on one
 * key column, and every row found in the table is removed from the index. Whatever is left in the
 * index is inserted in one transaction, and the found rows that the conflict handler approves are
 * updated in a second one. Both passes run under the helper's write lock, and an optional change
 * event is posted afterwards.
 */
package com.kwai.chat.components.mydao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.mydao.db.DBUtils;
import com.kwai.chat.components.mydao.db.DatabaseHelper;
import com.kwai.chat.components.mydao.event.DatabaseChangedEvent;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.CloseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class CommonDaoImpl<T extends ContentValuesable> extends DaoImpl<T> {
    /**
     * Decides per existing row whether an incoming row may overwrite it; the setter ignores null,
     * so this field is never null.
     */
    protected InsertConflictHandler<T> mInsertConflictHandler = new InsertConflictHandler<T>(1);

    public CommonDaoImpl(DatabaseHelper dbHelper, Context context) {
        super(dbHelper, context);
    }

    public void setInsertConflictHandler(InsertConflictHandler<T> insertConflictHandler) {
        if (insertConflictHandler != null) {
            mInsertConflictHandler = insertConflictHandler;
        }
    }

    /**
     * Returns inserted rows plus successfully updated rows; null or empty input returns 0 without
     * taking the lock.
     */
    protected int bulkInsertImplQueryFirstInLogicalPrimaryKey(ContentValues[] values, boolean notifyChanged) {
        if (values == null || values.length <= 0) {
            return 0;
        }
        SQLiteDatabase db = null;
        // Capacity guess: with more than 4 values, about half are expected to be updates, e.g. 10
        // values give capacity 5.
        List<T> updatedList = new ArrayList<>(values.length > 4 ? values.length / 2 : values.length);
        List<T> updateSuccessList = new ArrayList<>(values.length > 4 ? values.length / 2 : values.length);
        List<T> insertList = new ArrayList<>(values.length);
        int insertCount = 0;
        // Keyed by the logical key columns' values, each prefixed with its length, concatenated in order, so a later row with the
        // same key replaces an earlier one and only the last is written.
        Map<String, ContentValues> logicKeyToContent = new HashMap<>((int) (((double) values.length) * 1.5));
        List<String> logicKeys = getLogicalPrimaryKeyColunmName();
        String tableName = mDbHelper.getFirstTableProperty().getTableName();

        try {
            mDbHelper.tryLockWrite();
            if (logicKeys != null && !logicKeys.isEmpty()) {

                // Only one column goes into the IN clause; rows that match it but differ in the
                // other key columns rebuild a key that is not in the map and are skipped.
                String logicKeyColumn = getLogicKeyColumnNameWithinIndexFirstColumnNames(logicKeys, mDbHelper.getFirstTableProperty().getAllIndexFirstColumnNameSet());
                List<String> logicKeyList = new ArrayList<>();
                StringBuilder keyBuilder = new StringBuilder(256);
                for (ContentValues tempValue : values) {
                    keyBuilder.setLength(0);
                    for (String logicKey : logicKeys) {
                        appendKeyPart(keyBuilder, tempValue.getAsString(logicKey));
                    }
                    // After this loop the map holds one entry per distinct full key, so duplicates
                    // in the input collapse to the last one.
                    logicKeyToContent.put(keyBuilder.toString(), tempValue);
                    logicKeyList.add(tempValue.getAsString(logicKeyColumn));
                }

                // 每200个键查询一次已存在的记录
                List<String> tempList = new ArrayList<>(100);
                for (int i = 0; i < logicKeyList.size(); ++i) {
                    tempList.add(logicKeyList.get(i));
                    // Flushes on every 200th key and on the last key, e.g. 450 keys give queries
                    // of 200, 200 and 50 placeholders.
                    if (tempList.size() == 200 || i == logicKeyList.size() - 1) {
                        String WHERE = DBUtils.getInClauseWithPlaceholders(logicKeyColumn, tempList.size());
                        String[] whereArgs = tempList.toArray(new String[tempList.size()]);
                        tempList.clear();

                        Cursor c = null;
                        try {
                            db = getWritableDatabase();
                            c = db.query(tableName, mDbHelper.getFirstTableProperty().getFullProjection(), WHERE.toString(), whereArgs, null, null, null);
                            if (c != null && c.moveToFirst()) {

                                do {
                                    keyBuilder.setLength(0);
                                    for (String logicKye:logicKeys){
                                        appendKeyPart(keyBuilder, c.getString(mDbHelper.getFirstTableProperty().getColumnIndex(logicKye)));
                                    }
                                    // Removing the entry both marks the row as existing, so the
                                    // insert pass skips it, and stops a second matching row from
                                    // updating it again.
                                    ContentValues existValue = logicKeyToContent.remove(keyBuilder.toString());
                                    if (null != existValue && mInsertConflictHandler.isUpdateOld()) {
                                        T obj = getDataObject(c);
                                        if (mInsertConflictHandler.reconfirmUpdateOld(obj, existValue)) {
                                            obj.updateByContentValues(existValue);
                                            updatedList.add(obj);
                                        }
                                    }
                                } while (c.moveToNext());

                            }
                        } catch (Exception e) {
                            if (DaoLogLevelControl.enableErrorLog()) {
                                MyLog.e(e);
                            }
                        } finally {
                            CloseUtils.closeQuietly(c);
                        }
                    }
                }
            } else {
                // With no logical key, no lookup is possible, and the insert pass below takes the
                // input array unchanged.
                logicKeyToContent = null;
            }
            if (db == null) {
                db = getWritableDatabase();
            }
            db.beginTransaction();
            try {
                // HashMap iteration order is unspecified, so inserts need not follow the input
                // order.
                for (ContentValues tempValue : logicKeyToContent != null ? logicKeyToContent.values() : Arrays.asList(values)) {
                    long rowId = 0;
                    try {
                        rowId = db.insert(tableName, null, tempValue);
                        if (DaoLogLevelControl.enableDebugLog()) {
                            MyLog.d("bulkInsert, table=" + tableName + ", rowId=" + rowId);
                        }
                    } catch (SQLException e) {
                        if (DaoLogLevelControl.enableErrorLog()) {
                            MyLog.e(e);
                        }
                    }
                    // insert returns -1 on failure and a caught SQLException leaves 0; neither is
                    // counted or reported in the event.
                    if (rowId > 0) {
                        ++insertCount;
                        insertList.add(getDataObject(tempValue));
                    }
                }
                // Per-row failures are caught inside the loop, so the transaction is still
                // committed with the rows that did succeed.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                if (DaoLogLevelControl.enableErrorLog()) {
                    MyLog.e(e);
                }
            } finally {
                db.endTransaction();
            }
            // Updates run in their own transaction, so committed inserts are kept even if this
            // pass fails.
            db.beginTransaction();
            try {
                for (int i = 0; i < updatedList.size(); ++i) {
                    T data = updatedList.get(i);
                    try {
                        ContentValues updateValues = data.toContentValues();
                        // The condition has the key values written into it, which is why update
                        // gets null whereArgs.
                        String condition = getLogicalPrimaryKeySelectionCondition(updateValues);
                        if (DaoLogLevelControl.enableDebugLog()) {
                            MyLog.d("update table="+tableName+",condition= "+condition);
                        }
                        int affectedRows = db.update(tableName, updateValues,condition, null);
                        if (affectedRows > 0) {
                            // Updated rows share the returned count with inserted rows.
                            ++insertCount;
                            updateSuccessList.add(data);
                        }
                    } catch (SQLException e) {
                        if (DaoLogLevelControl.enableErrorLog()) {
                            MyLog.e(e);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                if (DaoLogLevelControl.enableErrorLog()) {
                    MyLog.e(e);
                }
            } finally {
                db.endTransaction();
            }
        } finally {
            mDbHelper.tryUnlockWrite();
        }
        if (DaoLogLevelControl.enableDebugLog()) {
            MyLog.d(tableName + String.format(", bulkInsert %s data", insertCount));
        }
        if (notifyChanged) {
            // Inserted objects go in under code 1 and updated objects under code 2 of the same
            // event.
            DatabaseChangedEvent changed = new DatabaseChangedEvent(tableName, mDbHelper.getDatabaseName());
            changed.addChangedDataList(1, insertList);
            changed.addChangedDataList(2, updateSuccessList);
            EventBus.getDefault().post(changed);
        }
        return insertCount;
    }


    @Override
    public int bulkInsert(ContentValues[] values, boolean notifyChanged) {
        return bulkInsertImplQueryFirstInLogicalPrimaryKey(values, notifyChanged);
    }

    /**
     * Builds a literal WHERE clause that ANDs column='value' for every logical key, e.g. keys id
     * and name with 5 and O'Neil give id='5' AND name='O''Neil'. Null values or a null key list
     * give an empty string, and so does an empty list.
     */
    protected String getLogicalPrimaryKeySelectionCondition(ContentValues values) {
        List<String> logicalKeys = getLogicalPrimaryKeyColunmName();
        StringBuilder selection = logicalKeys == null || logicalKeys.isEmpty() ? new StringBuilder() : new StringBuilder(logicalKeys.size() * 15);

        if(values == null||logicalKeys==null){
            return selection.toString();
        }

        for (String logicalKey:logicalKeys){
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append(logicalKey);
            selection.append("=");
            selection.append("'");
            // 转义单引号，避免值破坏SQL语句
            String value = values.getAsString(logicalKey);
            selection.append(value == null ? null : value.replace("'", "''"));
            selection.append("'");
        }
        return selection.toString();
    }


    protected abstract List<String> getLogicalPrimaryKeyColunmName();

    /**
     * Writes the length, a colon, then the text, so ("ab","c") gives 2:ab1:c and ("a","bc") gives
     * 1:a2:bc and the two never collide; a null value becomes 4:null.
     */
    private static void appendKeyPart(StringBuilder sb, String value) {
        String part = String.valueOf(value);
        sb.append(part.length()).append(':').append(part);
    }


    /**
     * 选择逻辑主键中作为索引首列的列，用于构造IN语句，尽量让SQLITE使用索引
     */
    private String getLogicKeyColumnNameWithinIndexFirstColumnNames(List<String> logicKeys, HashSet<String> indexFirstColumnNames) {
        // With no known index first columns, the first logical key is used.
        if(indexFirstColumnNames==null||indexFirstColumnNames.isEmpty()){
            return logicKeys.get(0);
        }
        for (int i=0;i<logicKeys.size();i++){
            if(indexFirstColumnNames.contains(logicKeys.get(i))){
                return logicKeys.get(i);
            }
        }
        return logicKeys.get(0);
    }
}
