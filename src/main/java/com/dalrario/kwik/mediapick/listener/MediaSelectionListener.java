/*
 * Optional callbacks that MediaSelectionDispatcher fires on selection changes; both default to
 * doing nothing.
 */
package com.dalrario.kwik.mediapick.listener;

import com.dalrario.kwik.model.Media;

public interface MediaSelectionListener {
    default void onMediaSelected(Media media) {
    }

    default void onMediaDeselected(Media media) {
    }
}
