/*
 * Event holding the poster a select action refers to, fixed at construction.
 */
package com.dalrario.kwik.poster.event;

import com.dalrario.kwik.poster.model.Poster;

public class PosterSelectEvent {
    public final Poster poster;

    public PosterSelectEvent(Poster poster) {
        this.poster = poster;
    }
}
