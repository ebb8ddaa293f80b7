/*
 * Gson model of unread counts per notification kind, one int for each "new_*" key; a key missing
 * from the JSON leaves its count at 0.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public class NotificationCount {
  @SerializedName("new_comment")
  public int mNewComment;

  @SerializedName("new_like")
  public int mNewLike;

  @SerializedName("new_follow")
  public int mNewFollow;

  @SerializedName("new_reply")
  public int mNewReplay;

  @SerializedName("new_followfeed")
  public int mNewFollowFeed;

  @SerializedName("new_followrequest")
  public int mNewFollowRequest;

  @SerializedName("new_official")
  public int mNewOfficial;
}
