/*
 * Receives picker visibility and album changes from PickState; each method defaults to doing
 * nothing.
 */
package com.dalrario.kwik.mediapick.listener;

import com.dalrario.kwik.model.Album;

public interface AlbumListener {
    default void onShown() {
    }

    default void onHidden() {
    }

    default void onAlbumChanged(Album album) {
    }
}
