package com.dalrario.kwik.event;

import com.dalrario.kwik.model.User;

/**
 * Posted when the follow relation to a user changed; fromPymk is set when the change came from a
 * recommendation.
 */
public class UserFollowEvent {
    public final User user;
    public final boolean fromPymk;

    public UserFollowEvent(User user, boolean fromPymk) {
        this.user = user;
        this.fromPymk = fromPymk;
    }
}
