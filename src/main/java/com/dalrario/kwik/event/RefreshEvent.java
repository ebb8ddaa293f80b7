package com.dalrario.kwik.event;

/**
 * Asks a list to load again; the type says which list it is for (2: the MV template list).
 */
public class RefreshEvent {
    public final int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
