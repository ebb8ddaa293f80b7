/*
 * Gson-mapped notice count: a total read as an int and a NotificationCount object read from the
 * "owner_count" key.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.NotificationCount;

public class NoticeCountResponse {
  @SerializedName("total_notice_count")
  public int mTotalNoticeCount;

  @SerializedName("owner_count")
  public NotificationCount mNotifyCount;
}
