package com.dalrario.kwik.retrofit.monitor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalrario.kwik.retrofit.urls.ErrorHelper;

import java.net.InetAddress;

/**
 * Watches API calls: logs each result the server sends, and names the host (and its address) of a
 * request that failed.
 */
public final class ApiMonitor {
  private static final String TAG = "ApiMonitor";

  private ApiMonitor() {
  }

  /**
   * Result 1 is a success; any other is logged with the server's message and URL.
   */
  public static void logResult(int result, String errorMessage, String errorUrl) {
    if (result != 1) {
      Log.w(TAG, "result " + result + ": " + errorMessage + (TextUtils.isEmpty(errorUrl) ? "" : " " + errorUrl));
    }
  }

  /**
   * The host of the failed request, or "" when the error names no request.
   */
  public static String getHost(Throwable error) {
    String host = Uri.parse(ErrorHelper.getRequestUrl(error)).getHost();
    return host == null ? "" : host;
  }

  /**
   * The address the failed request's host resolves to, or "" when it names none.
   */
  public static String getIp(Throwable error) {
    String host = getHost(error);
    if (TextUtils.isEmpty(host)) {
      return "";
    }
    try {
      return InetAddress.getByName(host).getHostAddress();
    } catch (Exception e) {
      return "";
    }
  }
}
