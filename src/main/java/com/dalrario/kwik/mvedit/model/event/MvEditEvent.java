package com.dalrario.kwik.mvedit.model.event;

/**
 * Posted on the editor's presenter bus around an MV export: state 0 when encoding starts, 1 when
 * it has ended, whether it succeeded or failed.
 */
public final class MvEditEvent {
    public final int state;

    public MvEditEvent(int state) {
        this.state = state;
    }
}
