/*
 * Base class for generated per-table companions of a DAO: subclasses must handle schema upgrades
 * and build the selection and arguments that identify an object. The name, insert, conflict and
 * logical key hooks return defaults (null, 0, REPLACE, null) until a subclass overrides them.
 */
package com.kwai.chat.components.mydao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.List;

/**
 * 需要自动生成DB对应的类继承这个类
 *
 */
public abstract class DBAutoGenerator<DATA, DAO> {

    /**
     * 数据库升级时回调
     *
     * @param db         数据库
     * @param oldVersion 原来的版本
     * @param newVersion 即将升级的版本
     */
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * 获取DBName
     */
    public String getDatabaseName() {
        return null;
    }


    /**
     * The default inserts nothing and returns 0.
     */
    public int bulkInsert(ContentValues[] values, boolean notifyChanged, DAO dao) {
        return 0;
    }

    public int getConflictAlgorithm() {
        return SQLiteDatabase.CONFLICT_REPLACE;
    }


    /**
     * @return 逻辑主键列名，默认返回null
     */
    public List<String> getLogicalPrimaryKeyColunmName() {
        return null;
    }

    /**
     * @return pair.first表示selection部分，pair.second表示selectionArgs部分
     */
    public abstract Pair<String, String[]> getSelectionAndArgs(DATA obj);
}
