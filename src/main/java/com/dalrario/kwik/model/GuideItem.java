package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

/**
 * One guide, shown again only when its update time changes.
 */
public class GuideItem {
    @SerializedName("id")
    public String mId;

    @SerializedName("updateTime")
    public long mUpdateTime;

    @SerializedName("guideCode")
    public String mGuideCode;
}
