package com.dalrario.kwik.mvedit.presenter.event;

/**
 * The preview's playback state: 0 is paused, any other value playing.
 */
public final class PlaybackStateEvent {
    public final int state;

    public PlaybackStateEvent(int state) {
        this.state = state;
    }
}
