/*
 * Gson-mapped server configuration: the owner profile, floating view and like animation settings,
 * plain and SSL host lists, a server-IDC-only flag and the speed test order. Gson builds it
 * through the implicit no-arg constructor, so fields with initializers keep their defaults when a
 * key is absent. The owner info and both host lists start as empty objects, and the flag starts
 * false. The two view configs have no default and stay null.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.FloatingViewConfig;
import com.dalrario.kwik.model.LikeAnimConfig;
import com.dalrario.router.model.HostList;
import com.dalrario.router.model.SslHostList;

import java.util.ArrayList;
import java.util.List;

public final class ServerConfig {
  /**
   * The default speed test order is api, then live, then upload, held in a single static list.
   */
  private static final List<String> speedTestTypes = new ArrayList();


  static {
    speedTestTypes.add("api");
    speedTestTypes.add("live");
    speedTestTypes.add("upload");
  }

  public static class OwnerInfo {
    @SerializedName("owner_id")
    public String mOwnerId;
    @SerializedName("owner_name")
    public String mOwnerName;
    @SerializedName("owner_head")
    public String mOwnerHead;
    @SerializedName("owner_sex")
    public String mOwnerSex;
    @SerializedName("user_text")
    public String mUserText;
    @SerializedName("user_profile_bg_url")
    public String mUserProfileBgUrl;
  }

  @SerializedName("ownerInfo")
  public OwnerInfo mOwnerInfo = new OwnerInfo();

  @SerializedName("floatingViewConfig")
  public FloatingViewConfig mFloatingViewConfig;

  @SerializedName("likeAnimConfig")
  public LikeAnimConfig mLikeAnimConfig;

  @SerializedName("idc_list")
  public HostList mHosts = new HostList();

  @SerializedName("ssl_list")
  public SslHostList mSslHosts = new SslHostList();

  @SerializedName("serverIdcOnly")
  public boolean mServerIdcOnly = false;

  @SerializedName("speedTestTypeAndOrder")
  public List<String> mSpeedTestTypeAndOrder = speedTestTypes;
}
