/*
 * Immutable carrier of a single int value fixed at construction.
 */
package com.dalrario.kwik.holder;

public class PlayStateEvent {

    public final int value;

    public PlayStateEvent(int value) {
        this.value = value;
    }

}
