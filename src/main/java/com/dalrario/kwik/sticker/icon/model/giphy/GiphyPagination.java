package com.dalrario.kwik.sticker.icon.model.giphy;

import com.google.gson.annotations.SerializedName;

/**
 * Where a search page lies among all results.
 */
public class GiphyPagination {
  @SerializedName("total_count")
  public int mTotalCount;
  @SerializedName("count")
  public int mCount;
  @SerializedName("offset")
  public int mOffset;
}
