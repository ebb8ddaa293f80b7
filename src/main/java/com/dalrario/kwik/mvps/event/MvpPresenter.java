/*
 * Routes events to listeners keyed by the type argument each listener class gives Presenter.
 * register reads that argument by reflection and appends the listener to a per-type list.
 * postWithMode looks the list up by the event's exact runtime class and hands each listener to the
 * Poster chosen by mode. The mode-to-poster table is static, so every bus instance shares the same
 * posters.
 */
package com.dalrario.kwik.mvps.event;

import android.util.SparseArray;

import com.dalrario.kwik.mvps.event.poster.BackgroundThreadPoster;
import com.dalrario.kwik.mvps.event.poster.CurrentThreadPoster;
import com.dalrario.kwik.mvps.event.poster.MainThreadPoster;
import com.dalrario.kwik.mvps.event.poster.Poster;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatches events to listeners registered for the exact event class.
 */
public final class MvpPresenter<LISTENER extends Presenter<?>> {

    private final static MvpPresenter<Presenter<?>> defaultBus = new MvpPresenter<>();
    // mode -> poster: 1 main thread, 2 background thread, 0 calling thread
    private static final SparseArray<Poster> posters = new SparseArray<Poster>() {
        {
            put(1, new MainThreadPoster());
            put(2, new BackgroundThreadPoster());
            put(0, new CurrentThreadPoster());
        }
    };
    private final Map<Type, List<LISTENER>> listenersByType = new ConcurrentHashMap<>();

    /**
     * Reads the first type argument of the listener class's direct superclass: for an anonymous
     * new Presenter<String>() {} that is String.class, while a class that reaches Presenter
     * through a non-generic subclass has no ParameterizedType here and is rejected.
     */
    private Type getListenerType(LISTENER listener) {
        Type superClass = listener.getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            return ((ParameterizedType) superClass).getActualTypeArguments()[0];
        } else {
            throw new RuntimeException("listener must be parameterized");
        }
    }

    public void register(LISTENER listener) {
        Type type = getListenerType(listener);
        if (type == Object.class) {
            throw new RuntimeException("type argument must not be Object.class");
        }
        // The lock is taken only when no list exists yet, and the second get inside it makes two
        // threads that register the first listeners of one type share a single list.
        List<LISTENER> listeners = listenersByType.get(type);
        if (listeners == null) {
            synchronized (listenersByType) {
                listeners = listenersByType.get(type);
                if (listeners == null) {
                    listeners = new CopyOnWriteArrayList<>();
                    listenersByType.put(type, listeners);
                } else {
                    listeners = listenersByType.get(type);
                }
            }
        }

        // There is no duplicate check, so a listener registered twice gets each event twice.
        listeners.add(listener);
    }

    public void clear() {
        listenersByType.clear();
    }

    public <EVENT> void post(EVENT event) {
        postWithMode(event, 1);
    }

    public <EVENT> void postWithMode(EVENT event, int mode) {
        // Lookup is by exact class, so a listener for Number never receives an Integer; event must
        // be non-null, and mode must be 0, 1 or 2 because other modes have no poster.
        List<LISTENER> listeners = listenersByType.get(event.getClass());
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (LISTENER l : listeners) {
            // The list was chosen by the event's class, so each listener takes EVENT.
            posters.get(mode).post((Presenter<EVENT>) l, event);
        }
    }

}
