/*
 * Event that carries one int index, set once when it is built.
 */
package com.dalrario.kwik.edit.video.event;

public final class VisibilityEvent {
    public final int index;
    public VisibilityEvent(int index) {
        this.index = index;
    }
}
