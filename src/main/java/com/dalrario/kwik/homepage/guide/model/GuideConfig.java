/*
 * Gson model for the active-guide reply, where the activeItem JSON array fills mItems.
 */
package com.dalrario.kwik.homepage.guide.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.GuideInfo;

import java.util.List;

public class GuideConfig {
    @SerializedName("activeItem")
    public List<GuideInfo> mItems;
}
