package com.dalrario.kwik.entity;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.OwnerCount;

/**
 * A user's profile page: the user, counts, relation to the current user and settings.
 */
public class UserProfile {
    @SerializedName("profile")
    public UserInfo mProfile;

    @SerializedName("ownerCount")
    public OwnerCount mOwnerCount;

    @SerializedName("isFollowing")
    public boolean mIsFollowing;

    @SerializedName("isFollowRequesting")
    public boolean mIsFollowRequesting;

    @SerializedName("isBlocked")
    public boolean mIsBlocked;

    @SerializedName("canSendMessage")
    public boolean mCanSendMessage;

    @SerializedName("followReason")
    public String mFollowReason;

    @SerializedName("koinCount")
    public int mKoinCount;

    @SerializedName("birthday")
    public String mBirthday;

    @SerializedName("userSettingOption")
    public UserSettingOption mUserSettingOption;
}
