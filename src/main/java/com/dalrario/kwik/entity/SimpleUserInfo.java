package com.dalrario.kwik.entity;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.CDNUrl;

/**
 * A user as a short JSON object; QUser.fromUserInfo turns it into a QUser.
 */
public class SimpleUserInfo {
    @SerializedName("user_id")
    public String mId;

    @SerializedName("user_name")
    public String mName;

    @SerializedName("user_sex")
    public String mGender;

    @SerializedName("headurl")
    public String mHeadUrl;

    @SerializedName("headurls")
    public CDNUrl[] mHeadUrls;

    @SerializedName("message_deny")
    public int mDenyMessageFlag;

    @SerializedName("isBlocked")
    public boolean mIsBlocked;
}
