/*
 * Resolves a host through an HTTP lookup service that takes the host as the host_key query
 * parameter and answers in JSON. The base class sends the request and hands the reply body to
 * parseBody.
 */
package com.dalrario.httpdns.provider;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dalrario.httpdns.IpEntry;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AliProvider extends BaseDnsResolver {

  public AliProvider(OkHttpClient client, String host,  long ttl){
    super(client,host,ttl);
  }

  protected Request buildRequest(){
    final HttpUrl url = HttpUrl.parse("http://umc.danuoyi.alicdn.com/dns_resolve").newBuilder().addQueryParameter("host_key", host).build();
    return new Request.Builder().url(url).build();
  }

  protected List<IpEntry> parseBody(String body){
    List<IpEntry> results = new ArrayList<>();
    Gson gson = new Gson();
    UmcResponse resp = gson.fromJson(body, UmcResponse.class);
    // Only the first dns element's ips list is used. A null reply, an empty dns list or a missing
    // ips list gives an empty result rather than an error.
    if (resp != null && resp.mDns != null && !resp.mDns.isEmpty() && resp.mDns.get(0).mIPs != null) {
      for (UmcResponse.UmcDnsEntry.UmcIpEntry entry : resp.mDns.get(0).mIPs) {
        results.add(new IpEntry(host, entry.mIP, "http", ttl));
      }
    }
    return results;
  }

  static class UmcResponse {
    @SerializedName("dns")
    public List<UmcDnsEntry> mDns;

    static class UmcDnsEntry {
      @SerializedName("ips")
      public List<UmcIpEntry> mIPs;

      static class UmcIpEntry {
        @SerializedName("ip")
        public String mIP;
      }
    }
  }
}
