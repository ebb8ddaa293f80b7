/*
 * Server response listing posters; Gson fills mItems from the "items" key, and getItems returns
 * that list as is, possibly null.
 */
package com.dalrario.kwik.poster.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.ResponseList;
import com.dalrario.kwik.poster.model.Poster;

import java.util.List;

public class PosterListResponse
        extends ResponseList<Poster> {
    @SerializedName("items")
    private List<Poster> mItems;

    @Override
    public List<Poster> getItems() {
        return mItems;
    }
}
