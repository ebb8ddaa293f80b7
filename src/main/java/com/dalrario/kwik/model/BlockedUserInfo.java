/*
 * Gson model of a block record: who blocked (the "assistant" key), who was blocked, and when.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.QUser;

public class BlockedUserInfo {

  @SerializedName("assistant")
  public QUser mAdmin;

  @SerializedName("blockedUser")
  public QUser mBlockedUser;

  @SerializedName("blockedTime")
  public long mBlockedTime;

  public boolean enabled = true;
}
