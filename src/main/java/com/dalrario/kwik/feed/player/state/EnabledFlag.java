/*
 * Immutable holder of a single enabled flag, fixed at construction.
 */
package com.dalrario.kwik.feed.player.state;

public class EnabledFlag {
    public final boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
