package com.dalrario.kwik.event;

/**
 * Posted when the current user blocks the user with this id.
 */
public class BlockUserEvent {
    public final String userId;

    public BlockUserEvent(String userId) {
        this.userId = userId;
    }
}
