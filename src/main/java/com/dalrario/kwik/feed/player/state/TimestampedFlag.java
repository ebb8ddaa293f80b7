/*
 * Immutable pair of a long timestamp and a paused flag. The one-argument constructor sets paused
 * to false.
 */
package com.dalrario.kwik.feed.player.state;

public class TimestampedFlag {
    public final long timestamp;
    public final boolean paused;

    public TimestampedFlag(long timestamp) {
        this(timestamp, false);
    }

    public TimestampedFlag(long timestamp, boolean paused) {
        this.timestamp = timestamp;
        this.paused = paused;
    }
}
