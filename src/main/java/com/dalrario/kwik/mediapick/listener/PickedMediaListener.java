/*
 * Callbacks that PickState fires as the selected list changes, each defaulting to a no-op. Indexes
 * are positions in that list. onCountChanged follows appends, removals and clears, but not swaps
 * or in-place replacements.
 */
package com.dalrario.kwik.mediapick.listener;

import com.dalrario.kwik.model.PickedMedia;

public interface PickedMediaListener {
    default void onMediaAdded(PickedMedia media, int index) {
    }

    default void onMediaReplaced(PickedMedia media, int index) {
    }

    default void onMediaRemoved(PickedMedia media, int index) {
    }

    default void onCountChanged(int totalCount) {
    }

    default void onSelectionCleared() {
    }

    default void onMediaSwapped(int fromIndex, int toIndex) {
    }
}
