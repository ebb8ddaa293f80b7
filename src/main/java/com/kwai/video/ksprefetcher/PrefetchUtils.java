package com.kwai.video.ksprefetcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kwai.cache.CacheSessionListener;

public class PrefetchUtils {
  public static final int NETWORK_NONE = 0;
  public static final int NETWORK_WIFI = 1;
  public static final int NETWORK_MOBILE = 2;

  public static final int STOP_REASON_FINISHED = 1;
  public static final int STOP_REASON_CANCELLED = 2;
  public static final int STOP_REASON_FAILED = 3;

  public static int getNetworkType(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
    if (info == null || !info.isConnected()) {
      return NETWORK_NONE;
    }
    return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
  }

  /**
   * Maps a cache stop reason to the finished, cancelled or failed code that PrefetchCallback
   * reports.
   */
  public static int convertStopReason(int stopReason) {
    switch (stopReason) {
      case CacheSessionListener.STOP_REASON_FINISHED:
        return STOP_REASON_FINISHED;
      case CacheSessionListener.STOP_REASON_CANCELLED:
        return STOP_REASON_CANCELLED;
      default:
        return STOP_REASON_FAILED;
    }
  }
}
