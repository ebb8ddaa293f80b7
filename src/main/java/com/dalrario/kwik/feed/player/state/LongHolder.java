/*
 * Immutable holder of a single long, named duration, fixed at construction.
 */
package com.dalrario.kwik.feed.player.state;

public class LongHolder {
    public final long duration;

    public LongHolder(long duration) {
        this.duration = duration;
    }
}
