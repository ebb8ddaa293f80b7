package com.dalrario.kwik.event;

import com.dalrario.kwik.model.User;

/**
 * Posted after a change to a user (a follow) was sent; error is set when it failed.
 */
public class UserUpdateEvent {
    public final User user;
    public final Throwable error;

    public UserUpdateEvent(User user, Throwable error) {
        this.user = user;
        this.error = error;
    }
}
