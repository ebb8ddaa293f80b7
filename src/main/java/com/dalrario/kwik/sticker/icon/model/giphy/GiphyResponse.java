package com.dalrario.kwik.sticker.icon.model.giphy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the sticker search service.
 */
public class GiphyResponse {
  @SerializedName("data")
  public List<GiphyImage> mData;
  @SerializedName("pagination")
  public GiphyPagination mPagination;
}
