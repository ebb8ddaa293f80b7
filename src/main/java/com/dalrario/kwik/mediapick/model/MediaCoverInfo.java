/*
 * Gson-mapped pair of image strings: a cover and an author icon.
 */
package com.dalrario.kwik.mediapick.model;

import com.google.gson.annotations.SerializedName;

public class MediaCoverInfo
{
    @SerializedName("cover")
    public String mCover;

    @SerializedName("authorIcon")
    public String mAuthorIcon;
}
