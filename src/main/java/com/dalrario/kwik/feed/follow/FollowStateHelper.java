/*
 * Converts follow state between the integer codes 0 (followed), 1 (pending) and 2 (neither) and
 * the two boolean flags on User. It also copies users between User, QUser and Me, mapping follow
 * status through these codes, and getName gives a null-safe display name.
 */
package com.dalrario.kwik.feed.follow;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.User;
import com.dalrario.util.CollectionUtils;

public final class FollowStateHelper {

    public static void setFollowState(Feed feed, int state) {
        setFollowState(feed.mUser, state);
    }

    public static void setFollowState(User user, int state) {
        switch (state) {
            case 0:
                user.mIsFollowPending = false;
                user.mIsFollowed = true;
                return;

            case 1:
                user.mIsFollowPending = true;
                user.mIsFollowed = false;
                return;

            case 2:
                user.mIsFollowPending = false;
                user.mIsFollowed = false;
                return;

            // Unknown codes leave both flags unchanged.
            default:
                return;
        }
    }

    public static int getFollowState(User user) {
        // Followed is checked first, so a user with both flags set reads as 0 here but is written
        // as 1 by toQUser, which checks pending first.
        if (user.mIsFollowed) {
            return 0;
        }

        if (user.mIsFollowPending) {
            return 1;
        }

        return 2;
    }

    public static boolean hasFollowOrPending(Feed feed) {
        return isFollowingOrPending(feed.mUser);
    }

    public static boolean isFollowingOrPending(User user) {
        return user.mIsFollowed || user.mIsFollowPending;
    }

    /**
     * Only the two follow flags are copied; the other fields of copy stay as they were.
     */
    public static void copyFollowState(User copy, User origin) {
        copy.mIsFollowed = origin.mIsFollowed;
        copy.mIsFollowPending = origin.mIsFollowPending;
    }

    public static String getName(User user) {
        // Both a null user and a null name give an empty string.
        if (user == null) return "";
        return user.mName != null ? user.mName : "";
    }

    public static User fromQUser(QUser duser) {
        User user = new User();

        user.mId = duser.getId();
        user.mName = duser.getName();
        FollowStateHelper.setFollowState(user, duser.getFollowStatus());
        user.mSex = duser.getSex();
        user.mAvatarCdnUrls = CollectionUtils.asList(duser.getHeadUrls());
        user.mIsPrivacy = duser.isPrivateUser();
        user.mGrade = duser.getGrade();

        return user;
    }

    public static QUser toQUser(User user) {
        CDNUrl[] avatarCdnUrl = null;

        // A null avatar list stays null in the QUser; otherwise it is copied into an array of the
        // same size.
        if (user.mAvatarCdnUrls != null) {
            avatarCdnUrl = user.mAvatarCdnUrls.toArray(new CDNUrl[user.mAvatarCdnUrls.size()]);
        }

        QUser duser = new QUser(user.mId
                , user.mName
                , user.mSex
                , ""
                , avatarCdnUrl
        );

        int state = 2;
        if (user.mIsFollowPending) {
            state = 1;
        } else if (user.mIsFollowed) {
            state = 0;
        }

        duser.setFollowStatus(state);
        duser.setPrivacyUser(user.mIsPrivacy);
        duser.setGrade(user.mGrade);

        return duser;
    }

    public static User fromMe(Me me) {
        User user = new User();
        user.mId = me.getId();
        user.mName = me.getName();
        user.mSex = me.getSex();
        // Statuses other than 0 and 1 leave both flags false, the same as state 2.
        user.mIsFollowPending = me.getFollowStatus() == 1;
        user.mIsFollowed = me.getFollowStatus() == 0;
        user.mAvatarCdnUrls = CollectionUtils.asList(me.getHeadUrls());
        user.mIsPrivacy = me.isPrivateUser();
        user.mGrade = me.getGrade();
        return user;
    }
}
