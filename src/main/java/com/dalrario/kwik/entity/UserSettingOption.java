package com.dalrario.kwik.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The current user's privacy settings as the server sends them.
 */
public class UserSettingOption {
    @SerializedName("privacy_user")
    public boolean isPrivacyUser;

    @SerializedName("comment_deny")
    public boolean isCommentDenied;

    @SerializedName("download_deny")
    public boolean isDownloadDenied;

    @SerializedName("message_deny")
    public boolean isMessageDenied;

    @SerializedName("message_privacy")
    public int mMessagePrivacy;

    @SerializedName("like_privacy")
    public String mLikePrivacy;
}
