/*
 * Wraps an int value that is posted as an event; the no-argument constructor uses 0.
 */
package com.dalrario.kwik.detail.player.control;

public class PlayState {
    public int value;

    public PlayState() {
        this(0);
    }

    public PlayState(int value) {
        this.value = value;
    }
}
