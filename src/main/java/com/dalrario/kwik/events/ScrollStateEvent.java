package com.dalrario.kwik.events;

/**
 * Posted by a home feed list when its scroll state changes; state is a RecyclerView scroll state.
 */
public class ScrollStateEvent {
    public final int state;

    public ScrollStateEvent(int state) {
        this.state = state;
    }
}
