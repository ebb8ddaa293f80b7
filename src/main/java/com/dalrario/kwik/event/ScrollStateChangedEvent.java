package com.dalrario.kwik.event;

/**
 * Posted when a list's scroll state changes, with the RecyclerView scroll state.
 */
public class ScrollStateChangedEvent {
    public final int state;

    public ScrollStateChangedEvent(int state) {
        this.state = state;
    }
}
