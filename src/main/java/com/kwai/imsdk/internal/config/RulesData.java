package com.kwai.imsdk.internal.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Resource rule data set
 */
public class RulesData implements Serializable {

  /**
   * Gson leaves any of these fields null when its key is missing, so check before use.
   */
  private static final long serialVersionUID = -6267864872447638596L;

  // Rule data set collection
  @SerializedName(value = "rules")
  public List<ResourceRule> mRules;

  // Default rules
  @SerializedName(value = "defaultRule")
  public ResourceRule mDefaultRule;

  // Backup rules
  @SerializedName(value = "backupRules")
  public Map<Integer, List<ResourceRule>> mBackupRules;
}
