/*
 * Gson-mapped page of notices that also carries the latest insert time from the payload.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.Notice;

import java.util.List;

public class NoticeResponse extends ResponseList<Notice> {
  @SerializedName("notifys")
  public List<Notice> mNotices;

  @SerializedName("latest_insert_time")
  public long mLastInsertTime;

  @Override
  public List<Notice> getItems() {
    return mNotices;
  }

  @Override
  public boolean hasMore() {
    // A null or empty notifys list ends paging, while a page with at least one notice reports that
    // more may follow.
    return (mNotices != null && !mNotices.isEmpty());
  }
}
