package com.dalrario.kwik.event;

/**
 * Posted when a page becomes hidden (true) or visible again (false).
 */
public class VisibilityEvent {
    public final boolean hidden;

    public VisibilityEvent(boolean hidden) {
        this.hidden = hidden;
    }
}
