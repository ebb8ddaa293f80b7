package com.dalrario.kwik.events;

/**
 * Posted when the home title bar should change: state 0 makes it opaque, any other state
 * translucent.
 */
public class TitleBarEvent {
    public final int a;

    public TitleBarEvent(int state) {
        this.a = state;
    }
}
