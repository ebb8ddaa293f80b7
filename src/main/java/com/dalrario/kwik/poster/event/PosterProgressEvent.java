/*
 * Event that pairs a poster with a float ratio, both final and set in the constructor.
 */
package com.dalrario.kwik.poster.event;

import com.dalrario.kwik.poster.model.Poster;

public class PosterProgressEvent {

    public final Poster poster;
    public final float ratio;

    public PosterProgressEvent(Poster poster, float ratio) {
        this.poster = poster;
        this.ratio = ratio;
    }
}
