/*
 * Resolves a host through an HTTP endpoint at a fixed address, passing the host in the dns query
 * parameter. The JSON reply holds a data object keyed by host name.
 */
package com.dalrario.httpdns.provider;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dalrario.httpdns.IpEntry;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class BdProvider extends BaseDnsResolver {

  public BdProvider(OkHttpClient client, String host,  long ttl){
    super(client,host,ttl);
  }

  @Override
  protected Request buildRequest() {
    final HttpUrl url = HttpUrl.parse("http://182.61.62.41").newBuilder().addQueryParameter("dns", host).build();
    return new Request.Builder().url(url).build();
  }

  @Override
  protected List<IpEntry> parseBody(String body) {
    List<IpEntry> results = new ArrayList<>();
    Gson gson = new Gson();
    IpDnsResponse resp = gson.fromJson(body, IpDnsResponse.class);
    if (resp != null && resp.mData != null) {
      // The entry under data is looked up by the exact host string sent in the request. A missing
      // key gives an empty list; a value that is not an object makes the cast throw, which the
      // base class reports as an error.
      JsonObject records = (JsonObject)resp.mData.get(host);
      if (records != null){
        JsonElement ips = records.get("ips");
        // Any value under ips other than an array is ignored, which also gives an empty list.
        if (ips instanceof JsonArray){
          JsonArray ipArray = (JsonArray)ips;
          for (int i = 0 ; i< ipArray.size() ; i++){
            String ip = ipArray.get(i).getAsString();
            results.add(new IpEntry(host, ip, "http", ttl));
          }
        }
      }
    }
    return results;
  }

  static class IpDnsResponse {
    @SerializedName("data")
    public JsonObject mData;
  }
}
