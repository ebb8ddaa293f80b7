/*
 * Signal event carrying SessionInfo values keyed by (int, string) pairs, a dirty flag and a
 * category id. All three are fixed at construction because no setters exist.
 */
package com.kwai.imsdk.internal.model;

import android.util.Pair;

import com.kwai.imsdk.internal.data.SessionInfo;

import java.util.HashMap;

public class SessionUpdateEvent extends SignalEvent {
    /**
     * The null initializer is always overwritten by the constructor, so getDataMap returns
     * whatever map was passed in.
     */
    private HashMap<Pair<Integer, String>, SessionInfo> dataMap = null;
    private boolean dirty;
    private int categoryId;

    public SessionUpdateEvent(HashMap<Pair<Integer, String>, SessionInfo> dataMap, boolean dirty,
                              int categoryId) {
        this.dataMap = dataMap;
        this.dirty = dirty;
        this.categoryId = categoryId;
    }

    public boolean isDirty() {
        return dirty;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public HashMap<Pair<Integer, String>, SessionInfo> getDataMap() {
        return dataMap;
    }
}
