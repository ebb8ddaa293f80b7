package com.dalrario.kwik.event;

/**
 * Posted when the current user unblocks the user with this id.
 */
public class UnblockUserEvent {
    public final String userId;

    public UnblockUserEvent(String userId) {
        this.userId = userId;
    }
}
