/*
 * Gson model for a tag's banner list, description and tag text.
 */
package com.dalrario.kwik.tag.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagInfo2 {
    /**
     * Element type is Object, so Gson leaves each element in its generic parsed form.
     */
    @SerializedName("bannerUrls")
    public List<Object> mTagUrls;
    @SerializedName("description")
    public String mDescription;
    @SerializedName("tag")
    public String mTagName;
}
