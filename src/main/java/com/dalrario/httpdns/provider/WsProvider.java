package com.dalrario.httpdns.provider;

import com.dalrario.httpdns.IpEntry;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WsProvider extends BaseDnsResolver {

  public WsProvider(OkHttpClient client, String host, long ttl){
    super(client,host,ttl);
  }

  @Override
  protected Request buildRequest() {
    final HttpUrl url = HttpUrl.f("http://sdkoptedge.chinanetcenter.com").q().c();
    return new Request.Builder()
        .url(url)
        .a("WS_URL", host + "/")
        .a("WS_RETIP_NUM", String.valueOf(3))
        .a("WS_URL_TYPE", String.valueOf(1))
        .d();
  }

  @Override
  protected List<IpEntry> parseBody(String body) {
    String[] ips = body.split("\n");
    List<IpEntry> results = new ArrayList<>();
    for (String ip : ips) {
      results.add(new IpEntry(host, ip, "http", ttl));
    }
    return results;
  }
}
