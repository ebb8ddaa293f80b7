/*
 * Gson-mapped holder for the next request period in milliseconds.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

public class RequestPeriodResponse {
  @SerializedName("nextRequestPeriodInMs")
  public long mNextRequestPeriodInMs;
}
