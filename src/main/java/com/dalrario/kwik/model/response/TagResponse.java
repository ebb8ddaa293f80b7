/*
 * Gson-mapped tag response that exposes its "tags" groups as page items and keeps the host name
 * and llsid strings alongside them.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.FeedTagGroup;

import java.util.List;

public class TagResponse extends ResponseList<FeedTagGroup> {

  @SerializedName("tags")
  public List<FeedTagGroup> mTags;

  @SerializedName("host-name")
  public String mHostName;

  @SerializedName("llsid")
  public String mLlsid;

  @Override
  public List<FeedTagGroup> getItems() {
    return mTags;
  }
}
