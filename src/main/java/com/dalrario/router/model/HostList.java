package com.dalrario.router.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts of each router type, as the bundled idc list and the server's "idc_list" give them.
 */
public class HostList {
  @SerializedName("api")
  public List<String> mApiUrls = new ArrayList<>();

  @SerializedName("upload")
  public List<String> mUploadUrls = new ArrayList<>();

  @SerializedName("ulog")
  public List<String> mLogUrls = new ArrayList<>();

  @SerializedName("https")
  public List<String> mHttpsUrls = new ArrayList<>();

  @SerializedName("pay")
  public List<String> mPayUrls = new ArrayList<>();

  @SerializedName("pay_check")
  public List<String> mPayCheckUrls = new ArrayList<>();

  @SerializedName("live")
  public List<String> mLiveUrls = new ArrayList<>();

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof HostList)) {
      return false;
    }
    HostList other = (HostList) o;
    return mApiUrls.equals(other.mApiUrls) && mUploadUrls.equals(other.mUploadUrls)
        && mLogUrls.equals(other.mLogUrls) && mHttpsUrls.equals(other.mHttpsUrls)
        && mPayUrls.equals(other.mPayUrls) && mPayCheckUrls.equals(other.mPayCheckUrls)
        && mLiveUrls.equals(other.mLiveUrls);
  }

  @Override
  public int hashCode() {
    return mApiUrls.hashCode() * 31 + mUploadUrls.hashCode();
  }
}
