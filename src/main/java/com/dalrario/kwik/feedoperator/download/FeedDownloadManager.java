/*
 * A process-wide singleton that keeps one DownloadTask per photo id and rate in a concurrent map.
 * download either restarts the task already stored under that key or creates, stores and starts a
 * new one. A task removes its own entry when it finishes, while a failed task stays in the map.
 */
package com.dalrario.kwik.feedoperator.download;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;

import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("WeakerAccess")
public final class FeedDownloadManager {
    private static final FeedDownloadManager instance = new FeedDownloadManager();
    private ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    private FeedDownloadManager() {
    }

    public static FeedDownloadManager getInstance() {
        return instance;
    }

    public void download(Feed feed) {
        // A null item makes both the key and the task use the spec from RateSelector.createSpec.
        this.download(feed, null);
    }

    public void download(Feed feed, DownloadItem item) {
        if (feed == null) {
            return;
        }

        // Calling download again for the same feed and rate restarts the stored task instead of
        // creating a second one.
        if (hasTask(feed, item)) {
            getTask(feed, item).start();
        } else {
            DownloadTask task = createTask(feed, item);
            putTask(feed, item, task);
            task.start();
        }
    }

    private void putTask(Feed feed, DownloadItem item, DownloadTask task) {
        tasks.put(taskKey(feed, item), task);
    }

    public void remove(Feed feed, DownloadItem item) {
        tasks.remove(taskKey(feed, item));
    }

    private boolean hasTask(Feed feed, DownloadItem item) {
        return tasks.containsKey(taskKey(feed, item));
    }

    private DownloadTask getTask(Feed feed, DownloadItem item) {
        return tasks.get(taskKey(feed, item));
    }

    private String taskKey(Feed feed, DownloadItem item) {
        if (item == null) {
            item = RateSelector.createSpec(feed);
        }
        // The photo id and rate are joined as strings, so photo id "123" with rate 5 gives the key
        // "1235".
        return FeedUtils.getPhotoId(feed) + item.rate;
    }

    private DownloadTask createTask(Feed feed, DownloadItem item) {
        return item == null ? new DownloadTask(feed) : new DownloadTask(feed, item);
    }
}
