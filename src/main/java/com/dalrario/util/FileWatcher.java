/*
 * Fans out filesystem events for directories to any number of listeners, through one shared
 * instance reached by getInstance(). Both maps are keyed by the directory's absolute path. watch()
 * adds a listener and replaces that directory's FileObserver. The observer's callback looks up the
 * listener set when each event arrives, so listeners added later are included.
 */
package com.dalrario.util;

import android.os.FileObserver;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class FileWatcher {
    private Map<String, FileObserver> observers = new HashMap<>();
    private Map<String, Set<FileEventListener>> listeners = new HashMap<>();

    private FileWatcher() {}

    private static final class InstanceHolder {
        static final FileWatcher instance = new FileWatcher();
    }

    public static FileWatcher getInstance() {
        return InstanceHolder.instance;
    }

    public interface FileEventListener {
        void onEvent(int event, String path);
    }

    /**
     * The listener set is a LinkedHashSet, so registering the same listener twice has no effect,
     * and dispatch follows registration order. The old observer is stopped before its replacement
     * starts.
     */
    public synchronized void watch(File dir, FileEventListener listener) {
        final String path = dir.getAbsolutePath();
        Set<FileEventListener> set = listeners.get(path);
        if (set == null) {
            set = new LinkedHashSet<>();
            listeners.put(path, set);
        }
        set.add(listener);

        FileObserver observer = observers.get(path);
        if (observer != null) {
            observer.stopWatching();
        }
        observer = new FileObserver(path) {
            @Override
            public void onEvent(int event, String file) {
                // Locks the singleton, which is the same monitor as the synchronized watch(), so
                // dispatch never runs alongside registration; listeners run while that lock is
                // held.
                synchronized (FileWatcher.getInstance()) {
                    Set<FileEventListener> set = listeners.get(path);
                    if (set == null) return;
                    for (FileEventListener listener : set) {
                        listener.onEvent(event, file);
                    }
                }
            }
        };
        observer.startWatching();
        observers.put(path, observer);
    }
}
