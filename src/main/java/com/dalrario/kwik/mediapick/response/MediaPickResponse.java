/*
 * Page of MediaCoverInfo read by Gson, which fills mItems from the JSON "items" key; getItems
 * returns that field, so it is null if the key was absent.
 */
package com.dalrario.kwik.mediapick.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.mediapick.model.MediaCoverInfo;
import com.dalrario.kwik.model.response.ResponseList;

import java.util.List;

public class MediaPickResponse extends ResponseList<MediaCoverInfo> {
    @SerializedName("items")
    public List<MediaCoverInfo> mItems;

    @Override
    public List<MediaCoverInfo> getItems() {
        return mItems;
    }
}
