package com.dalrario.router.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts that are reached over https, as the bundled ssl list and the server's "ssl_list" give
 * them.
 */
public class SslHostList {
  @SerializedName("https")
  public List<String> mHttpsUrls = new ArrayList<>();

  @Override
  public boolean equals(Object o) {
    return o instanceof SslHostList && mHttpsUrls.equals(((SslHostList) o).mHttpsUrls);
  }

  @Override
  public int hashCode() {
    return mHttpsUrls.hashCode();
  }
}
