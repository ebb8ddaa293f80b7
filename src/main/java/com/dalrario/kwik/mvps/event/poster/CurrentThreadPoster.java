/*
 * Calls the listener's onEvent at once on the posting thread, before post returns.
 */
package com.dalrario.kwik.mvps.event.poster;

import com.dalrario.kwik.mvps.event.Presenter;

public final class CurrentThreadPoster implements Poster {

    @Override
    public <T> void post(final Presenter<T> listener, final T event) {
        listener.onEvent(event);
    }

}
