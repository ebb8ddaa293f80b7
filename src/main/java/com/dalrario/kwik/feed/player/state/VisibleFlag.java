/*
 * Immutable holder of a single visible flag, fixed at construction.
 */
package com.dalrario.kwik.feed.player.state;

public class VisibleFlag {
    public final boolean visible;

    public VisibleFlag(boolean visible) {
        this.visible = visible;
    }
}
