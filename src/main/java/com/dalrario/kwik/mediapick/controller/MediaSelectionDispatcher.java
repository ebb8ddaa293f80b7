/*
 * Passes select and deselect events for a Media item on to every registered
 * MediaSelectionListener, in unspecified HashSet order.
 */
package com.dalrario.kwik.mediapick.controller;

import com.dalrario.kwik.mediapick.listener.MediaSelectionListener;
import com.dalrario.kwik.model.Media;

import java.util.HashSet;
import java.util.Set;

public class MediaSelectionDispatcher {
    /**
     * A duplicate add is ignored, and this class has no remove method, so listeners stay
     * registered.
     */
    private Set<MediaSelectionListener> listeners = new HashSet<>();
    public boolean enabled;

    public void notifySelected(Media media) {
        for (MediaSelectionListener l : listeners) {
            l.onMediaSelected(media);
        }
    }

    public void notifyDeselected(Media media) {
        for (MediaSelectionListener l : listeners) {
            l.onMediaDeselected(media);
        }
    }

    public void addListener(MediaSelectionListener listener) {
        listeners.add(listener);
    }
}
