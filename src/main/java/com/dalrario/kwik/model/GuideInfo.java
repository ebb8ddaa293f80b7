/*
 * Gson model of a guide entry: its id, numeric code, icon URL, whether it has been guided, and an
 * update time.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public class GuideInfo {
    @SerializedName("guideId")
    public String mId;
    @SerializedName("guideCode")
    public int mGuideCode;
    @SerializedName("iconUrl")
    public String mIcon;
    @SerializedName("isGuided")
    public boolean mIsGuided;
    @SerializedName("updateTime")
    public long mUpdateTime;
}
