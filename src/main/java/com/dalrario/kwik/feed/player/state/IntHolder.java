/*
 * Immutable holder of a single int value, fixed at construction.
 */
package com.dalrario.kwik.feed.player.state;

public class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
