/*
 * Resolves a host through a plain-text HTTP endpoint that takes the host as dn and answers with
 * addresses separated by semicolons.
 */
package com.dalrario.httpdns.provider;

import com.dalrario.httpdns.IpEntry;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class KsProvider extends BaseDnsResolver {

  public KsProvider(OkHttpClient client, String host, long ttl){
    super(client,host,ttl);
  }

  @Override
  protected Request buildRequest() {
    final HttpUrl url = HttpUrl.parse("http://hdns.ksyun.com/d").newBuilder().addQueryParameter("dn", host).build();
    return new Request.Builder().url(url).build();
  }

  @Override
  protected List<IpEntry> parseBody(String body) {
    // An empty body still yields one entry with an empty address, because split returns the whole
    // string when there is no separator.
    String[] ips = body.split(";");
    List<IpEntry> results = new ArrayList<>();
    for (String ip : ips) {
      results.add(new IpEntry(host, ip, "http", ttl));
    }
    return results;
  }
}
