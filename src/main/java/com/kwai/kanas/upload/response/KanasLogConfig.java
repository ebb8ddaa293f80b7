/*
 * Gson-mapped upload configuration whose JSON keys match the field names; heartbeat is off and
 * HTTPS is on unless the JSON sets them.
 */
package com.kwai.kanas.upload.response;

import com.google.gson.annotations.SerializedName;
import com.kuaishou.android.vader.config.LogControlConfig;

import java.io.Serializable;

public class KanasLogConfig implements Serializable {

  @SerializedName("nextRequestPeriodInMs")
  public Integer nextRequestPeriodInMs;

  @SerializedName("enableHeartBeat")
  public boolean enableHeartBeat = false;

  @SerializedName("useHttps")
  public boolean useHttps = true;

  @SerializedName("appUsageSnapshotInterval")
  public long appUsageSnapshotInterval;

  @SerializedName("logControlConfig")
  public LogControlConfig logControlConfig;
}
