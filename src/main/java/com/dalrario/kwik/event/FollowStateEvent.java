package com.dalrario.kwik.event;

/**
 * Posted when the current user's follow state toward the user with this id changed.
 */
public class FollowStateEvent {
    public final String userId;

    public FollowStateEvent(String userId) {
        this.userId = userId;
    }
}
