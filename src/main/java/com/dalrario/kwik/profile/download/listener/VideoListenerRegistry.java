/*
 * Keeps a process-wide set of VideoListener instances and passes change events to each of them.
 * Notify calls never reach listeners directly: each one wraps the dispatch in a Runnable handed to
 * ThreadUtils3.runOnMainThread. Adding a listener that is already registered has no effect.
 */
package com.dalrario.kwik.profile.download.listener;

import com.dalrario.kwik.model.Video;
import com.dalrario.util.ThreadUtils3;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VideoListenerRegistry {
    /**
     * This is a copy-on-write list, so dispatch iterates over a snapshot. A listener that adds or
     * removes listeners inside its callback does not disturb the loop in progress, and the change
     * applies from the next event.
     */
    private static CopyOnWriteArrayList<VideoListener> listeners = new CopyOnWriteArrayList();

    public static void addListener(VideoListener videoListener) {
        if (!listeners.contains(videoListener)) {
            listeners.add(videoListener);
        }
    }

    public static void removeListener(VideoListener videoListener) {
        listeners.remove(videoListener);
    }

    public static void notifyVideoChanged(final Video video) {
        ThreadUtils3.runOnMainThread(new Runnable() {
            public void run() {
                VideoListenerRegistry.dispatchVideo(video);
            }
        });
    }

    private static void dispatchVideo(Video video) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((VideoListener) it.next()).onVideoChanged(video);
        }
    }

    public static void notifyVideosChanged(final List<Video> list) {
        ThreadUtils3.runOnMainThread(new Runnable() {
            public void run() {
                VideoListenerRegistry.dispatchVideos(list);
            }
        });
    }

    private static void dispatchVideos(List list) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((VideoListener) it.next()).onVideosChanged(list);
        }
    }
}
