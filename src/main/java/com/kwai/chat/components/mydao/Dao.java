/*
 * Defines the DAO contract for one row type: inserts, deletes and updates either by object or by
 * selection, and reads as a raw Cursor or as a list of objects.
 */
package com.kwai.chat.components.mydao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

public interface Dao<T extends ContentValuesable> {
    boolean insert(T data);

    /**
     * Returns how many rows were written.
     */
    int bulkInsert(ContentValues[] contentValues);

    int delete(T data);

    int delete(String selection, String[] selectionArgs);

    int update(T data);

    int update(ContentValues value, String selection, String[] selectionArgs);

    Cursor queryCursor(String[] projection,
                       String selection,
                       String[] selectionArgs,
                       String groupBy,
                       String having,
                       String orderBy,
                       String limit);

    Cursor rawQueryCursor(String sql, String[] selectionArgs);

    List<T> queryList(String selection,
                      String[] selectionArgs,
                      String groupBy,
                      String having,
                      String orderBy,
                      String limit);
}
