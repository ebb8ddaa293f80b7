package com.dalrario.kwik.feed.util;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.model.User;

/**
 * Reads and converts the feed model's User for screens that work with QUser.
 */
public final class UserUtils {

    private UserUtils() {
    }

    /**
     * Never returns null; a null user or a null name both give an empty string.
     */
    public static String getDisplayName(User user) {
        return FollowStateHelper.getName(user);
    }

    public static QUser toUser(User user) {
        return FollowStateHelper.toQUser(user);
    }
}
