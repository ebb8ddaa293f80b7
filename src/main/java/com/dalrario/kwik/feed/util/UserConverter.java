package com.dalrario.kwik.feed.util;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.model.User;

/**
 * Turns a QUser back into the feed model's User, for screens that take a User extra.
 */
public final class UserConverter {

    private UserConverter() {
    }

    public static User toUser(QUser user) {
        return FollowStateHelper.fromQUser(user);
    }
}
