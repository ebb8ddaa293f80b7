package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The offline packages the server answers; result 1 is success.
 */
public class HybridConfigParams implements Serializable {
  @SerializedName("result")
  public int mResultCode;
  @SerializedName("packageList")
  public List<HybridPackageInfo> mPackageInfoList;
}
