/*
 * Optional callbacks that ItemCheckDispatcher calls when a Media item is checked or unchecked.
 */
package com.dalrario.kwik.mediapick.listener;

import com.dalrario.kwik.model.Media;

public interface ItemCheckListener {
    default void onItemChecked(Media media) {
    }

    default void onItemUnchecked(Media media) {
    }
}
