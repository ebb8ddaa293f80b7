package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PullDownTypeParams implements Serializable {
  /** "refresh" lets the page be pulled down to reload; anything else turns pulling off. */
  @SerializedName("behavior")
  public String mBehavior;
}
