/*
 * Posted with true when a track scroll starts and false when it ends.
 */
package com.dalrario.kwik.sticker.time.event;

public class ScrollStateEvent {
    public boolean scrolling;

    public ScrollStateEvent(boolean scrolling) {
        this.scrolling = scrolling;
    }
}
