/*
 * Bundles the rows changed in one table of one database into a single event, storing one
 * changed-data object per event type (insert 1, update 2, delete 3) in a map. The typed getters
 * are fixed-key lookups into that map and return null for a type that was never added.
 */
package com.kwai.chat.components.mydao.event;

import java.util.HashMap;

public class DatabaseChangedEvent {
  public static final int EVENT_TYPE_INSERT = 1;
  public static final int EVENT_TYPE_UPDATE = 2;
  public static final int EVENT_TYPE_DELETE = 3;

  private String tableName;
  private String dbName;
  private final HashMap<Integer, Object> changedDataListMap = new HashMap<>();

  public DatabaseChangedEvent(String tableName, String dbName) {
    this.tableName = tableName;
    this.dbName = dbName;
  }

  public String getDbName() {
    return dbName;
  }

  public String getTableName() {
    return tableName;
  }

  public void addChangedDataList(int eventType, Object changedDataList) {
    // A repeat call for the same type replaces the earlier object instead of merging with it.
    changedDataListMap.put(eventType, changedDataList);
  }

  public Object getChangedDataList(int type) {
    return changedDataListMap.get(type);
  }

  public Object getInsertChangedDataList() {
    return getChangedDataList(EVENT_TYPE_INSERT);
  }

  public Object getUpdateChangedDataList() {
    return getChangedDataList(EVENT_TYPE_UPDATE);
  }

  public Object getDeleteChangedDataList() {
    return getChangedDataList(EVENT_TYPE_DELETE);
  }

}
