/*
 * Extends the base log response with two Gson-mapped flags, heartbeat enablement and the debug
 * logger switch; the uploader checks the switch after every upload.
 */
package com.kwai.kanas.upload.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.kuaishou.android.vader.config.LogPolicy;
import com.kuaishou.android.vader.config.LogResponse;

import java.io.Serializable;

@Keep
public class KanasLogResponse extends LogResponse implements Serializable {

  private static final long serialVersionUID = -1746290249409750361L;

  @SerializedName("enableHeartBeat")
  public boolean mEnableHeartBeat = false;
  /**
   * Read from the JSON key connected; false makes the uploader disable the debug logger.
   */
  @SerializedName("connected")
  public boolean mDebugLoggerConfigEnable = false;

  public KanasLogResponse(final long id, LogPolicy policy) {
    super(id, policy);
  }
}
