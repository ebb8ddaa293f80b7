package com.kwai.chat.components.mylogger;

/**
 * A fixed set of records; when all are busy a fresh, unpooled one is returned.
 */
class TraceRecordObjectPool {
  private final TraceRecord[] records;

  TraceRecordObjectPool(int size) {
    records = new TraceRecord[size];
    for (int i = 0; i < size; i++) {
      records[i] = new TraceRecord();
    }
  }

  TraceRecord obtain() {
    for (TraceRecord record : records) {
      if (record.isIdle.compareAndSet(true, false)) {
        return record;
      }
    }
    TraceRecord record = new TraceRecord();
    record.isIdle.set(false);
    return record;
  }

  void recycle(TraceRecord record) {
    if (record != null) {
      record.recycle();
    }
  }
}
