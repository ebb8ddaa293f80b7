/*
 * Gson model for a tag's like, photo and view counters as ints.
 */
package com.dalrario.kwik.tag.model;

import com.google.gson.annotations.SerializedName;

public class TagStats {
    @SerializedName("likeCount")
    public int mLikeCount;
    @SerializedName("photoCount")
    public int mPhotoCount;
    @SerializedName("viewCount")
    public int mViewedCount;
}
