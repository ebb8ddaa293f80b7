/*
 * Event carrying one int, which presenters read as a selection count.
 */
package com.dalrario.kwik.profile.download.event;

public class PositionEvent {
    public final int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
