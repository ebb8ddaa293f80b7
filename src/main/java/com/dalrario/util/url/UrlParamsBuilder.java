package com.dalrario.util.url;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds "key=value&amp;key=value" with each part URL-encoded, in the order put; a key put again
 * keeps its first place and takes the new value.
 */
public class UrlParamsBuilder {
  private final Map<String, String> params = new LinkedHashMap<>();

  public UrlParamsBuilder put(String key, String value) {
    params.put(key, value);
    return this;
  }

  public String build() {
    StringBuilder builder = new StringBuilder();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      if (builder.length() > 0) {
        builder.append('&');
      }
      builder.append(Uri.encode(entry.getKey())).append('=')
          .append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
    }
    return builder.toString();
  }
}
