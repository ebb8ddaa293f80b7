package com.kwai.imsdk.internal.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Resource configuration
 */
public class ResourceConfig implements Serializable {

  /**
   * The fixed serialVersionUID keeps stored instances readable; JSON keys come from the
   * SerializedName values, not field names.
   */
  private static final long serialVersionUID = -2219908234330174901L;

  // The name of the configuration item
  @SerializedName(value = "name")
  public String mName;

  // The data of the configuration item, kept as a string.
  @SerializedName(value = "data")
  public String mData;

  // Configure version information
  @SerializedName(value = "version")
  public int version;
}
