/*
 * Resolves a host through a plain-text HTTP endpoint at a fixed address, passing the host as dn.
 * The reply lists addresses separated by semicolons.
 */
package com.dalrario.httpdns.provider;

import com.dalrario.httpdns.IpEntry;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class TxProvider extends BaseDnsResolver {

  public TxProvider(OkHttpClient client, String host, long ttl){
    super(client,host,ttl);
  }

  protected Request buildRequest(){
    final HttpUrl url = HttpUrl.parse("http://119.29.29.29/d").newBuilder().addQueryParameter("dn", host).build();
    return new Request.Builder().url(url).build();
  }

  @Override
  protected List<IpEntry> parseBody(String body) {
    // An empty body gives one entry with an empty address.
    String[] ips = body.split(";");
    List<IpEntry> entries = new ArrayList<>();
    for (String ip : ips) {
      entries.add(new IpEntry(host, ip, "http",ttl));
    }
    return entries;
  }
}
