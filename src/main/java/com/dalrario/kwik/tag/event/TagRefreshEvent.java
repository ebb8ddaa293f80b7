/*
 * EventBus message carrying one refresh flag; it is posted with false after a feed is added
 * locally.
 */
package com.dalrario.kwik.tag.event;

public class TagRefreshEvent {
    public boolean refresh;

    public TagRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
