package com.dalrario.kwik.events;

/**
 * Posted when a home feed's scroll state changes, with the RecyclerView scroll state.
 */
public class ScrollStateEvent {
    public final int state;

    public ScrollStateEvent(int state) {
        this.state = state;
    }
}
