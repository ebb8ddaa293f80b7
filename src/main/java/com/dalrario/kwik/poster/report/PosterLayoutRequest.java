/*
 * Data object that PosterLogger turns into JSON. It holds the poster id, music id, background
 * path, and lists of poem texts, image sticker ids and gif ids, under the keys given in
 * SerializedName.
 */
package com.dalrario.kwik.poster.report;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PosterLayoutRequest {

    @SerializedName(value = "posterId")
    public int mPosterId;
    @SerializedName(value = "musicId")
    public String mMusicId;
    @SerializedName(value = "background")
    public String mBackground;

    @SerializedName(value = "poems")
    public List<String> mPoems;

    @SerializedName(value = "imageIds")
    public List<String> mImgIds;

    @SerializedName(value = "gifIds")
    public List<String> mGifIds;
}
