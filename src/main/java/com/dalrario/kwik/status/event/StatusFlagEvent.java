package com.dalrario.kwik.status.event;

/**
 * Event carrying a single boolean flag fixed at construction.
 */
public class StatusFlagEvent {
    public final boolean flag;

    public StatusFlagEvent(boolean flag) {
        this.flag = flag;
    }
}
