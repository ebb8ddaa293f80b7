/*
 * Receives poster selections. An implementation whose interceptPosterSelect returns true takes
 * over the selection and may call doSelect later to complete it.
 */
package com.dalrario.kwik.poster.listener;

import com.dalrario.kwik.poster.model.Poster;

public interface PosterSelectListener {

    void onPosterSelected(Poster poster);

    default boolean interceptPosterSelect(Poster poster, Runnable doSelect) {
        return false;
    }
}
