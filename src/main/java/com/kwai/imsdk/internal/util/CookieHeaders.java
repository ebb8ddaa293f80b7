/*
 * Builds the HTTP headers for the signed-in client: a Cookie value with the service token, user id
 * and device id, plus the app key under app-id.
 */
package com.kwai.imsdk.internal.util;

import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;

import java.util.HashMap;
import java.util.Map;

public class CookieHeaders {

  public static Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<>();
    String cookie = buildCookie();
    headers.put("Cookie", cookie);
    headers.put("app-id", KwaiIMManagerInternal.getDefault().getAppKey());
    return headers;
  }

  public static String buildCookie() {
    StringBuilder cookieBuilder = new StringBuilder();
    // Produces "<sdkName>_st=<token>; userId=<id>; did=<did>". These are the same three names
    // FileUploadHelper.buildCookies sets as separate cookies.
    cookieBuilder
            .append(String.format("%s_st=", KwaiIMManagerInternal.getDefault().getSdkName()))
            .append(KwaiSignalManager.getInstance().getClientUserInfo().getServiceToken())
            .append("; userId=")
            .append(KwaiSignalManager.getInstance().getClientUserInfo().getUserId())
            .append("; did=")
            .append(KwaiIMManagerInternal.getDefault().getDid());
    return cookieBuilder.toString();
  }
}
