/*
 * Delivers events on the main thread, calling onEvent directly when already there and otherwise
 * posting it to a Handler on the main looper.
 */
package com.dalrario.kwik.mvps.event.poster;

import android.os.Handler;
import android.os.Looper;

import com.dalrario.kwik.mvps.event.Presenter;

public final class MainThreadPoster implements Poster {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public <T> void post(final Presenter<T> listener, final T event) {
        // The direct call finishes before post returns; the queued one runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onEvent(event);
        } else {
            mainHandler.post(() -> notifyListener(listener, event));
        }
    }

    private static void notifyListener(Presenter listener, Object event) {
        listener.onEvent(event);
    }

}
