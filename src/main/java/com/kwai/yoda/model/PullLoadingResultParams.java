package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PullLoadingResultParams implements Serializable {
  @SerializedName("success")
  public boolean mSuccess;
}
