/*
 * Resolves a host through an HTTP lookup service that takes the host as the domain query parameter
 * and answers in JSON, with the addresses in data.ipList.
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

public class XyProvider extends BaseDnsResolver {

  public XyProvider(OkHttpClient client, String host, long ttl) {
    super(client,host,ttl);
  }

  @Override
  protected Request buildRequest() {
    final HttpUrl url = HttpUrl.parse("http://ipdispatch.live.xycdn.com/dnsQuery").newBuilder().addQueryParameter("domain", host).build();
    return new Request.Builder().url(url).build();
  }

  @Override
  protected List<IpEntry> parseBody(String body) {
    List<IpEntry> results = new ArrayList<>();
    Gson gson = new Gson();
    XycdnResponse resp = gson.fromJson(body, XycdnResponse.class);
    // A null reply, a missing data object or a missing ipList gives an empty list. Malformed JSON
    // makes Gson throw, and the base class surfaces that as an error.
    if (resp != null && resp.mDns != null && resp.mDns.mIps != null) {
      for (String entry : resp.mDns.mIps) {
        results.add(new IpEntry(host, entry, "http", ttl));
      }
    }
    return results;
  }

  static class  XycdnResponse {
    @SerializedName("data")
    public XycdnDnsData mDns;

    static class XycdnDnsData{
      @SerializedName("ipList")
      public List<String> mIps;
    }
  }
}
