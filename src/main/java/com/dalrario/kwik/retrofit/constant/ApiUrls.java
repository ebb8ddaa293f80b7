package com.dalrario.kwik.retrofit.constant;

import com.dalrario.kwik.retrofit.urls.UrlConstants;

/**
 * Full URLs of the API endpoints that are posted to by URL rather than by a service path.
 */
public final class ApiUrls {
  public static final String REAL_SHOW_LOG = UrlConstants.logShowUrl;

  private ApiUrls() {
  }
}
