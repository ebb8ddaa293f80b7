package com.kuaishou.godzilla.idc;

import java.util.Collections;
import java.util.Map;

/**
 * The request sent to one server in a speed test.
 */
public class SpeedTestRequest {
  public final String mUrl;
  public final Map<String, String> mHeaders;

  public SpeedTestRequest(String url, Map<String, String> headers) {
    mUrl = url;
    mHeaders = headers == null ? Collections.<String, String>emptyMap() : headers;
  }
}
