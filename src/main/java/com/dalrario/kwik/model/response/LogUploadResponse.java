package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a log upload: when the next upload may run, 0 if the reply omits it.
 */
public class LogUploadResponse {
  @SerializedName("nextRequestPeriodInMs")
  public long mNextRequestPeriodInMs;
}
