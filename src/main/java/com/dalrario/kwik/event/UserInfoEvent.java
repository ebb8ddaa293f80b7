package com.dalrario.kwik.event;

/**
 * Posted when what the current user may see of the user with this id changed.
 */
public class UserInfoEvent {
    public final String userId;

    public UserInfoEvent(String userId) {
        this.userId = userId;
    }
}
