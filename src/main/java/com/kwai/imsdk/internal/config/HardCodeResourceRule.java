package com.kwai.imsdk.internal.config;

import com.kwai.imsdk.internal.util.HttpRequestFactory;

/**
 * Resource rule whose download URLs are built on the API base URL.
 */

public class HardCodeResourceRule extends ResourceRule {
  /**
   * Templates keep the {RESOURCE_ID}, {w} and {h} placeholders; the base URL is read once, at
   * construction.
   */
  public HardCodeResourceRule() {
    String baseUrl = HttpRequestFactory.getApiBaseUrl();
    mUrl = baseUrl + "/rest/v2/app/download?resourceId={RESOURCE_ID}";
    mScalePart = "&w={w}&h={h}";
    mWebpUrl = baseUrl + "/rest/v2/app/download?resourceId={RESOURCE_ID}&webp=true";
    mWebpScaleUrl = baseUrl + "/rest/v2/app/download?resourceId={RESOURCE_ID}&w={w}&h={h}&webp=true";
  }
}
