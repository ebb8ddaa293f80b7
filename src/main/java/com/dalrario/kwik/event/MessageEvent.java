package com.dalrario.kwik.event;

/**
 * Tells the home page the number of unread messages.
 */
public class MessageEvent {
    public final int count;

    public MessageEvent(int count) {
        this.count = count;
    }
}
