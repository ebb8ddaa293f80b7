/*
 * Storage contract for queued client log entries: save them, load them in batches or below a given
 * id, delete them, and keep a failure count and first-failure time for each entry id.
 */
package com.dalrario.kwik.log.database;

import com.kuaishou.protobuf.client.log.model.ClientLogProto;
import com.kuaishou.protobuf.client.log.model.ClientLogProto.LogEntry;

public interface LogStorage {
    int getFailedCount(long id);

    void clear();

    void save(LogEntry entry);

    void removeAll(LogEntry[] entries);

    LogEntry[] loadBatch(int batchSize);

    void recordFailure(long id);

    void remove(long id);

    long getFirstFailTimestamp(long id);

    ClientLogProto.LogEntry[] loadBefore(long id);
}
