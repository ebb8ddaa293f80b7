/*
 * Cursor-paged music list: getItems exposes the musics array, and paging comes from ResponseList's
 * pcursor.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Music;

import java.util.List;

public class MusicListResponse extends ResponseList<Music> {

    @SerializedName("musics")
    public List<Music> mMusics;

    @Override
    public List<Music> getItems() {
        return mMusics;
    }
}
