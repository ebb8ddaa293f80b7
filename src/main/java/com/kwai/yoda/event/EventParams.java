package com.kwai.yoda.event;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The event a page listens to, or stops listening to.
 */
public class EventParams implements Serializable {
  @SerializedName("type")
  public String mType;
}
