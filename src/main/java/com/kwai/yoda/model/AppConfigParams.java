package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The biz config the server answers: the web hosts a page may come from, the bridge apis each
 * host may call, and the version of each biz.
 */
public class AppConfigParams implements Serializable {
  @SerializedName("degraded")
  public boolean mDegraded;
  @SerializedName("domainInfo")
  public DomainInfo mDomainInfo;
  @SerializedName("bizInfoList")
  public List<BizInfo> mBizInfoList;

  public static class DomainInfo implements Serializable {
    @SerializedName("injectCookies")
    public List<String> mInjectCookies;
    /** Host to the patterns of "namespace.method" that pages of that host may call. */
    @SerializedName("jsBridgeApiMap")
    public Map<String, List<String>> mJsBridgeApiMap;
    @SerializedName("enableOfflinePackage")
    public boolean enableOfflinePackage;
    @SerializedName("enablePreloadWebView")
    public boolean enablePreloadWebView;
  }

  public static class BizInfo implements Serializable {
    @SerializedName("bizId")
    public String mBizId;
    @SerializedName("version")
    public int mVersion;
  }
}
