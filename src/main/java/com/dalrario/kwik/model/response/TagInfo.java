/*
 * Tag summary from a response: the tag text, its numeric id and its photo count.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

public final class TagInfo {

    @SerializedName("photoCount")
    public int mPhotoCount;

    @SerializedName("tag")
    public String mTag;

    @SerializedName("tagId")
    public long mTagId;
}
