/*
 * Passes check and uncheck events for a Media item on to every registered ItemCheckListener, in
 * unspecified HashSet order.
 */
package com.dalrario.kwik.mediapick.controller;

import com.dalrario.kwik.mediapick.listener.ItemCheckListener;
import com.dalrario.kwik.model.Media;

import java.util.HashSet;
import java.util.Set;

public class ItemCheckDispatcher {
    /**
     * Adding the same listener twice registers it once, and this class offers no way to remove
     * one.
     */
    private Set<ItemCheckListener> listeners = new HashSet<>();
    public boolean enabled;

    public void notifyChecked(Media media) {
        for (ItemCheckListener l : listeners) {
            l.onItemChecked(media);
        }
    }

    public void notifyUnchecked(Media media) {
        for (ItemCheckListener l : listeners) {
            l.onItemUnchecked(media);
        }
    }

    public void addListener(ItemCheckListener listener) {
        listeners.add(listener);
    }
}
