/*
 * Strategy for which thread runs a listener's onEvent for one event.
 */
package com.dalrario.kwik.mvps.event.poster;

import com.dalrario.kwik.mvps.event.Presenter;

public interface Poster {

    <T> void post(Presenter<T> listener, T event);
}
