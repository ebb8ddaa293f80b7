/*
 * Change notification that stores lists under an integer stage in two maps, one for objects and
 * one for items, next to two string keys fixed at construction. Callers fill the maps with
 * putObjects and putItems, then read stages 1, 2 and 3 through stage-specific getters. The named
 * accessors at the end only alias those getters and the two keys.
 */
package com.kwai.imsdk.internal.model;

import java.util.HashMap;
import java.util.List;

public class MsgChangeEvent<T, O> {
    /**
     * A put on an existing stage replaces its list, and a stage that was never put reads back as
     * null.
     */
    private final HashMap<Integer, List<O>> objectLists = new HashMap<>();
    private final HashMap<Integer, List<T>> itemLists = new HashMap<>();
    private String startKey;
    private String endKey;

    public MsgChangeEvent(String startKey, String endKey) {
        this.startKey = startKey;
        this.endKey = endKey;
    }

    public String getEndKey() {
        return endKey;
    }

    public String getStartKey() {
        return startKey;
    }

    public void putObjects(int stage, List<O> object) {
        objectLists.put(stage, object);
    }

    public void putItems(int stage, List<T> object) {
        itemLists.put(stage, object);
    }

    private List<O> getObjects(int stage) {
        return objectLists.get(stage);
    }

    public List<O> getFirstObjects() {
        return getObjects(1);
    }

    public List<O> getSecondObjects() {
        return getObjects(2);
    }

    public List<O> getThirdObjects() {
        return getObjects(3);
    }


    /**
     * Only stage 3 has an item-list getter; items put under other stages are stored but never read
     * back by this class.
     */
    public List<T> getThirdItems() {
        return itemLists.get(3);
    }

    // The keys are the changed table's name and its database's name; stages 1, 2 and 3 are the
    // inserted, updated and deleted rows.
    public String getTableName() {
        return startKey;
    }

    public String getDbName() {
        return endKey;
    }

    public List<O> getInsertedList() {
        return getFirstObjects();
    }

    public List<O> getUpdatedList() {
        return getSecondObjects();
    }

    public List<O> getDeletedList() {
        return getThirdObjects();
    }

    public List<T> getDeletedPairs() {
        return getThirdItems();
    }
}
