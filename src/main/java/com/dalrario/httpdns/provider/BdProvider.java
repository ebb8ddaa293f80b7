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
    final HttpUrl url = HttpUrl.f("http://182.61.62.41").q().a("dns", host).c();
    return new Request.Builder().url(url).d();
  }

  @Override
  protected List<IpEntry> parseBody(String body) {
    List<IpEntry> results = new ArrayList<>();
    Gson gson = new Gson();
    IpDnsResponse resp = gson.a(body, IpDnsResponse.class);
    if (resp != null && resp.mData != null) {
      JsonObject records = (JsonObject)resp.mData.c(host);
      if (records != null){
        JsonElement ips = records.c("ips");
        if (ips instanceof JsonArray){
          JsonArray ags = (JsonArray)ips;
          for (int i = 0 ; i< ags.a() ; i++){
            String ip = ags.a(i).c();
            results.add(new IpEntry(host, ip, "http", ttl));
          }
        }
      }
    }
    return results;
  }

  static class IpDnsResponse {
    @SerializedName(a = "data")
    public JsonObject mData;
  }
}
