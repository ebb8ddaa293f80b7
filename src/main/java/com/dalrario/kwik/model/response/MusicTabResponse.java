/*
 * Gson-mapped response that carries both tabs and channels, but only the tabs are returned as page
 * items. Channels are parsed and left for direct field access, and hasMore is fixed to false, so
 * there is a single page.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Channel;
import com.dalrario.kwik.model.MusicTab;
import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class MusicTabResponse implements PageResult<MusicTab> {

  @SerializedName("tabs")
  public List<MusicTab> mTabs;

  @SerializedName("channels")
  public List<Channel> mChannels;

  @Override
  public List<MusicTab> getItems() {
    return mTabs;
  }

  @Override
  public boolean hasMore() {
    return false;
  }
}
