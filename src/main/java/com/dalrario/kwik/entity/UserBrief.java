package com.dalrario.kwik.entity;

/**
 * A user known only by id, enough to open the user's profile.
 */
public class UserBrief extends SimpleUserInfo {
    public UserBrief(String id) {
        this.mId = id;
    }
}
