/*
 * Event holding the poster a preview action refers to, fixed at construction.
 */
package com.dalrario.kwik.poster.event;

import com.dalrario.kwik.poster.model.Poster;

public class PosterPreviewEvent {
    public final Poster poster;

    public PosterPreviewEvent(Poster poster) {
        this.poster = poster;
    }
}
