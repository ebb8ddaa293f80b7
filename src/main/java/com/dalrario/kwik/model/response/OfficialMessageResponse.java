/*
 * Gson-mapped response whose "official_message_list" array becomes the page items; any other
 * paging behavior comes from ResponseList.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.OfficialNotice;

import java.util.List;

public class OfficialMessageResponse extends ResponseList<OfficialNotice> {
  @SerializedName("official_message_list")
  public List<OfficialNotice> mOfficialMessages;

  @Override
  public List<OfficialNotice> getItems() {
    return mOfficialMessages;
  }
}
