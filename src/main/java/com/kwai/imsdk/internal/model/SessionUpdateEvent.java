package com.kwai.imsdk.internal.model;

import android.util.Pair;

import com.kwai.imsdk.internal.data.SessionInfo;

import java.util.HashMap;

public class SessionUpdateEvent extends SignalEvent {
    /**
     * Pair keys compare by both elements, so lookups need an equal int and string. The map may be
     * null, since the constructor stores whatever it is given.
     */
    private HashMap<Pair<Integer, String>, SessionInfo> dataMap = null;
    private boolean flag;
    private int count;

    public SessionUpdateEvent(HashMap<Pair<Integer, String>, SessionInfo> dataMap, boolean flag,
                              int count) {
        this.dataMap = dataMap;
        this.flag = flag;
        this.count = count;
    }

    public boolean isFlag() {
        return flag;
    }

    public int getCount() {
        return count;
    }

    public HashMap<Pair<Integer, String>, SessionInfo> getDataMap() {
        return dataMap;
    }
}
