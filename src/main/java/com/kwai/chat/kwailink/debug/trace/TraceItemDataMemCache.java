package com.kwai.chat.kwailink.debug.trace;

import com.kwai.chat.components.mylogger.Tracer;

import java.util.LinkedList;

/**
 * Keeps the last few log lines that the file tracer failed to write, so they can be written out
 * before the next line. The oldest line goes when the cache is full.
 */
public class TraceItemDataMemCache {

    private final int mCapacity;
    private final LinkedList<Item> mItems = new LinkedList<>();

    public TraceItemDataMemCache(int capacity) {
        mCapacity = capacity;
    }

    public synchronized void add(int level, String tag, String msg, Throwable t, String threadName,
            int threadId, long time) {
        if (mItems.size() >= mCapacity) {
            mItems.removeFirst();
        }
        mItems.add(new Item(level, tag, msg, t, threadName, threadId, time));
    }

    public synchronized void traceAllCacheData(Tracer tracer) {
        while (tracer != null && !mItems.isEmpty()) {
            Item item = mItems.removeFirst();
            tracer.trace(item.level, item.threadName, item.threadId, item.time, item.tag, item.msg,
                    item.throwable);
        }
    }

    private static class Item {
        final int level;
        final String tag;
        final String msg;
        final Throwable throwable;
        final String threadName;
        final int threadId;
        final long time;

        Item(int level, String tag, String msg, Throwable throwable, String threadName, int threadId,
                long time) {
            this.level = level;
            this.tag = tag;
            this.msg = msg;
            this.throwable = throwable;
            this.threadName = threadName;
            this.threadId = threadId;
            this.time = time;
        }
    }
}
