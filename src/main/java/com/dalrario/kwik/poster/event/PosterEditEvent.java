/*
 * Event holding the poster an edit action refers to, fixed at construction.
 */
package com.dalrario.kwik.poster.event;

import com.dalrario.kwik.poster.model.Poster;

public class PosterEditEvent {
    public final Poster poster;

    public PosterEditEvent(Poster poster) {
        this.poster = poster;
    }
}
