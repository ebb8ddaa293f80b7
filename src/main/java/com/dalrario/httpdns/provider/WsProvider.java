/*
 * Resolves a host through an HTTP endpoint that takes its query in request headers rather than the
 * URL, and answers with one address per line.
 */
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
    final HttpUrl url = HttpUrl.parse("http://sdkoptedge.chinanetcenter.com").newBuilder().build();
    // The host is sent in WS_URL with a trailing slash; the other two headers carry the fixed
    // values 3 and 1.
    return new Request.Builder()
        .url(url)
        .addHeader("WS_URL", host + "/")
        .addHeader("WS_RETIP_NUM", String.valueOf(3))
        .addHeader("WS_URL_TYPE", String.valueOf(1))
        .build();
  }

  @Override
  protected List<IpEntry> parseBody(String body) {
    // A trailing newline adds no empty entry, since split drops trailing empty strings, but a
    // blank body gives one empty entry.
    String[] ips = body.split("\n");
    List<IpEntry> results = new ArrayList<>();
    for (String ip : ips) {
      results.add(new IpEntry(host, ip, "http", ttl));
    }
    return results;
  }
}
