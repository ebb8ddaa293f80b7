package com.dalrario.kwik.events;

/**
 * Tells the home page how to draw its title bar: state 0 is opaque, any other state translucent.
 */
public class TitleBarEvent {
    public final int state;

    public TitleBarEvent(int state) {
        this.state = state;
    }
}
