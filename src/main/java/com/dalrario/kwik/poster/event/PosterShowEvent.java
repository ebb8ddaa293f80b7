/*
 * Event holding the poster a show action refers to, fixed at construction.
 */
package com.dalrario.kwik.poster.event;

import com.dalrario.kwik.poster.model.Poster;

public class PosterShowEvent {
    public final Poster poster;

    public PosterShowEvent(Poster poster) {
        this.poster = poster;
    }
}
