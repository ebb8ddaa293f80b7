/*
 * Immutable holder of a single active flag, fixed at construction.
 */
package com.dalrario.kwik.feed.player.state;

public class ActiveFlag {
    public final boolean active;

    public ActiveFlag(boolean active) {
        this.active = active;
    }
}
