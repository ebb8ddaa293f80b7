package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An offline package: its zip url (empty to remove it), checksum and version. Package type 1
 * replaces the files kept; load type 1 downloads it at once, 2 on Wi-Fi only.
 */
public class HybridPackageInfo implements Serializable {
  @SerializedName("hyId")
  public String mHyId;
  @SerializedName("version")
  public int mVersion;
  @SerializedName("packageUrl")
  public String mPackageUrl;
  @SerializedName("checksum")
  public String mChecksum;
  @SerializedName("packageType")
  public int mPackageType;
  @SerializedName("loadType")
  public int mLoadType;
}
