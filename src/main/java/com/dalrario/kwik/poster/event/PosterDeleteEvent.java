/*
 * Event holding the poster a delete action refers to, fixed at construction.
 */
package com.dalrario.kwik.poster.event;

import com.dalrario.kwik.poster.model.Poster;

public class PosterDeleteEvent {
    public final Poster poster;

    public PosterDeleteEvent(Poster poster) {
        this.poster = poster;
    }
}
