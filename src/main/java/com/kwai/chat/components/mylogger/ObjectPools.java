/*
 * Static access to two shared pools, each constructed with 4, one of StringBuilderObject and one
 * of TraceRecord. Builder requests ask for 60 plus the lengths of the given strings, with null
 * counting as 0, so tag "perf" and message "load" request 68.
 */
package com.kwai.chat.components.mylogger;

class ObjectPools {
  static StringBuilderObjectPool stringBuilderObjectPool = new StringBuilderObjectPool(4);
  static TraceRecordObjectPool traceRecordObjectPool = new TraceRecordObjectPool(4);
  final static byte STRING_BUILDER_INIT_CAPACITY = 60;

  public static StringBuilderObject getStringBuilderObject(String action) {
    int capacity = STRING_BUILDER_INIT_CAPACITY + (action != null ? action.length() : 0);
    return stringBuilderObjectPool.obtain(capacity);
  }

  public static StringBuilderObject getStringBuilderObject(String tag, String message) {
    int capacity = STRING_BUILDER_INIT_CAPACITY + (tag != null ? tag.length() : 0) + (message != null ? message.length() : 0);
    return stringBuilderObjectPool.obtain(capacity);
  }

  public static void recycleStringBuilderObject(StringBuilderObject stringBuilderObject) {
    stringBuilderObjectPool.recycle(stringBuilderObject);
  }

  public static TraceRecord getTraceRecord() {
    return traceRecordObjectPool.obtain();
  }

  public static void recycleTraceRecord(TraceRecord traceRecord) {
    traceRecordObjectPool.recycle(traceRecord);
  }
}
