package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

/**
 * Drawables of the like animations, sent by the server.
 */
public class LikeAnimConfig {
    @SerializedName("likeDrawable")
    public String mLikeDrawable;

    @SerializedName("doubleLikeDrawable")
    public String mDoubleLikeDrawable;

    @SerializedName("explodeDrawable")
    public String mExplodeDrawable;
}
