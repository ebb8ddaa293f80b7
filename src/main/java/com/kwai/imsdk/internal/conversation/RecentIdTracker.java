/*
 * Process-wide singleton tracking ids in two ways: a map of marked ids to timestamps, and a
 * bounded list of recent ids. Marking an id, or removing a mark that existed, posts
 * LinkStateEvent(0, id) on the default EventBus. Adding an id as recent also clears its mark.
 * Concurrent collections let several threads call these methods without extra locking.
 */
package com.kwai.imsdk.internal.conversation;

import com.kwai.imsdk.internal.model.LinkStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecentIdTracker {

    private static RecentIdTracker instance;

    private final Map<Long, Long> timestamps = new ConcurrentHashMap<>();

    private final List<Long> recentIds = new CopyOnWriteArrayList<>();

    private RecentIdTracker() {
    }

    public static RecentIdTracker getInstance() {
        if (instance == null) {
            synchronized (RecentIdTracker.class) {
                if (instance == null) {
                    instance = new RecentIdTracker();
                }
            }
        }
        return instance;
    }

    public void putTimestamp(long netId, long timestamp) {
        timestamps.put(netId, timestamp);
        // Posted on every put, including one that only overwrites an existing timestamp.
        EventBus.getDefault().post(new LinkStateEvent(0, netId));
    }

    public void markWithCurrentTime(long netId) {
        putTimestamp(netId, System.currentTimeMillis());
    }

    public void remove(long netId) {
        // The event is posted only if a mark was actually removed.
        if (timestamps.remove(netId) != null) {
            EventBus.getDefault().post(new LinkStateEvent(0, netId));
        }
    }

    public void addRecent(long id) {
        // The size is checked before adding, so the list holds at most 51 ids: at 50 nothing is
        // removed and the add makes 51; at 51 the oldest goes and the add makes 51 again.
        // Duplicate ids are kept as separate entries.
        if (recentIds.size() > 50) {
            recentIds.remove(0);
        }
        recentIds.add(id);
        remove(id);
    }

    public boolean isMarked(long netId) {
        return timestamps.containsKey(netId);
    }

    public boolean isRecent(long id) {
        return recentIds.contains(id);
    }
}
