/*
 * Carries the tunables of HTTP DNS resolution and the mapping from provider names to host lists.
 * Fields are named for JSON through Gson annotations and the class is passed between processes as
 * a Parcelable. A no-arg instance has the defaults shown and the static defaultHostConfigs list.
 * The parcel constructor must read fields in the order writeToParcel writes them. The class also
 * holds redirect, which rewrites an OkHttp request toward a server named by a system property.
 */
package com.dalrario.httpdns;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class ResolveConfig implements Parcelable {

  /**
   * Names one Resolver by mName, matched by Resolver.parse, and the hosts it serves. mHosts may be
   * null, and the resolving code skips such entries.
   */
  public static class HostConfig implements Parcelable {
    @SerializedName("name")
    public String mName;

    @SerializedName("hosts")
    public List<String> mHosts;

    public HostConfig() {
    }

    HostConfig(String name, List<String> hosts) {
      mName = name;
      mHosts = hosts;
    }

    protected HostConfig(Parcel in) {
      mName = in.readString();
      // writeStringList with a null list writes a marker that createStringArrayList reads back as
      // null, so a null host list survives parceling.
      mHosts = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(mName);
      dest.writeStringList(mHosts);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public String toString() {
      return "HostConfig{" +
              "mName='" + mName + '\'' +
              ", mHosts=" + mHosts +
              '}';
    }

    public static final Creator<HostConfig> CREATOR = new Creator<HostConfig>() {
      @Override
      public HostConfig createFromParcel(Parcel in) {
        return new HostConfig(in);
      }

      @Override
      public HostConfig[] newArray(int size) {
        return new HostConfig[size];
      }
    };
  }

  /**
   * Milliseconds that the provider and local lookups may take.
   */
  @SerializedName("resolveIpTimeout")
  public long mResolveIpTimeout = 5000;

  /**
   * Milliseconds that the ping stage may wait for replies.
   */
  @SerializedName("pingIpTimeout")
  public long mPingIpTimeout = 3000;

  /**
   * Lifetime in ms handed to each provider.
   */
  @SerializedName("ttl")
  public long mTtl = 300 * 1000;

  /**
   * Milliseconds subtracted from the earliest expiry when the re-resolve is scheduled.
   */
  @SerializedName("fetchAdvanceDuration")
  public long mFetchAdvanceDuration = 30 * 1000;

  /**
   * Provider and local result lists are cut to these lengths before they are merged.
   */
  @SerializedName("networkResolveCount")
  public int mNetworkResolveCount = 3;

  @SerializedName("localResolveCount")
  public int mLocalResolveCount = 3;

  /**
   * The most IPs the ping stage returns.
   */
  @SerializedName("pingResultCount")
  public int mPingResultCount = 2;

  /**
   * Rtt in ms below which a pinged IP is preferred over slower ones.
   */
  @SerializedName("goodRttThreshold")
  public long mGoodRttThreshold = 100;

  /**
   * The system property that names a "host:port" for every HTTP DNS provider's request to go to
   * instead of the provider's own server, so that runs and tests reach a server on this machine.
   * Unset or empty, the providers' own servers are asked.
   */
  public static final String SERVER_PROPERTY = "kwik.httpdns.server";

  /**
   * The request, sent to the server that {@link #SERVER_PROPERTY} names (over http), when it
   * names one.
   */
  public static Request redirect(Request request) {
    String server = System.getProperty(SERVER_PROPERTY, "");
    // An unset or empty property, or one that HttpUrl cannot parse, leaves the request unchanged.
    HttpUrl target = server.isEmpty() ? null : HttpUrl.parse("http://" + server);
    if (target == null) {
      return request;
    }
    // Only scheme, host and port change. With the property set to localhost:8080, a request keeps
    // its path and query but goes over http to port 8080 on localhost.
    HttpUrl url = request.url().newBuilder()
        .scheme("http").host(target.host()).port(target.port()).build();
    return request.newBuilder().url(url).build();
  }

  @SerializedName("hostConfigs")
  public List<HostConfig> mHostConfigs;

  @Override
  public String toString() {
    return "ResolveConfig{" +
            "mResolveIpTimeout=" + mResolveIpTimeout +
            ", mPingIpTimeout=" + mPingIpTimeout +
            ", mTtl=" + mTtl +
            ", mFetchAdvanceDuration=" + mFetchAdvanceDuration +
            ", mNetworkResolveCount=" + mNetworkResolveCount +
            ", mLocalResolveCount=" + mLocalResolveCount +
            ", mPingResultCount=" + mPingResultCount +
            ", mGoodRttThreshold=" + mGoodRttThreshold +
            ", mHostConfigs=" + mHostConfigs +
            '}';
  }

  /**
   * Every default-built ResolveConfig points at this same list, so changing the list changes all
   * of them.
   */
  public static final List<HostConfig> defaultHostConfigs =
      new ArrayList<>();

  static {
    List<String> hosts = new ArrayList<>();
    hosts.add("tx-ind-cdn.example");
    defaultHostConfigs.add(new HostConfig(Resolver.TX_RESOLVER.mName, hosts));
  }

  public ResolveConfig() {
    super();
    mHostConfigs = defaultHostConfigs;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
   * every later field.
   */
  protected ResolveConfig(Parcel in) {
    mResolveIpTimeout = in.readLong();
    mPingIpTimeout = in.readLong();
    mTtl = in.readLong();
    mFetchAdvanceDuration = in.readLong();
    mNetworkResolveCount = in.readInt();
    mLocalResolveCount = in.readInt();
    mPingResultCount = in.readInt();
    mGoodRttThreshold = in.readLong();
    mHostConfigs = in.createTypedArrayList(HostConfig.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(mResolveIpTimeout);
    dest.writeLong(mPingIpTimeout);
    dest.writeLong(mTtl);
    dest.writeLong(mFetchAdvanceDuration);
    dest.writeInt(mNetworkResolveCount);
    dest.writeInt(mLocalResolveCount);
    dest.writeInt(mPingResultCount);
    dest.writeLong(mGoodRttThreshold);
    dest.writeTypedList(mHostConfigs);
  }

  public static final Creator<ResolveConfig> CREATOR = new Creator<ResolveConfig>() {
    @Override
    public ResolveConfig createFromParcel(Parcel in) {
      return new ResolveConfig(in);
    }

    @Override
    public ResolveConfig[] newArray(int size) {
      return new ResolveConfig[size];
    }
  };
}
