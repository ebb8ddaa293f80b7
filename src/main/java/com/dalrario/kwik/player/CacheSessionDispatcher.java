/*
 * Relays cache session callbacks to CacheSessionListeners. Each callback logs its arguments under
 * the CacheListener tag, then posts a dispatch through ThreadUtils3.post that calls each listener
 * with the same values. After disable, session-start, progress, pause and resume events are
 * dropped, but download-stopped and session-closed events still reach listeners. The first
 * session-closed dispatch after muting also empties the list, which ends all delivery.
 */
package com.dalrario.kwik.player;

import android.util.Log;

import com.dalrario.util.ThreadUtils3;
import com.kwai.cache.CacheSessionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class CacheSessionDispatcher implements CacheSessionListener {
  /**
   * CopyOnWriteArrayList, so clearing inside dispatchSessionClosed, or changes from other threads,
   * do not disturb an iteration already in progress.
   */
  private List<CacheSessionListener> listeners = new CopyOnWriteArrayList<>();
  /**
   * volatile because disable and the posted dispatches may run on different threads.
   */
  private volatile boolean muted;

  @Override
  public void onSessionStart(String source, long requestStart, long cacheStart, long cacheEnd) {
    Log.d("CacheListener",
        String.format("onSessionStart key:%s, startPos:%d, cachedBytes:%d, totalBytes:%d",
            source, requestStart, cacheStart, cacheEnd));
    // The muted check happens when the posted task runs, not here, so a disable between the two
    // drops this event.
    ThreadUtils3.post(() -> dispatchSessionStart(source, requestStart, cacheStart, cacheEnd));
  }

  private void dispatchSessionStart(String source, long requestStart, long cacheStart,
      long cacheEnd) {
    if (muted) {
      return;
    }
    for (CacheSessionListener listener : listeners) {
      listener.onSessionStart(source, requestStart, cacheStart, cacheEnd);
    }
  }

  @Override
  public void onDownloadStarted(long requestStart, String source, String httpType, String ip,
      int responseCode, long connectedTime) {
    Log.d("CacheListener",
        String.format(
            "onDownloadStarted position:%d, url:%s, host:%s, ip:%s, responseCode:%d, connectTime:%d ",
            requestStart, source, httpType, ip, responseCode, connectedTime));
    ThreadUtils3.post(
        () -> dispatchDownloadStarted(requestStart, source, httpType, ip, responseCode,
            connectedTime));
  }

  private void dispatchDownloadStarted(long requestStart, String source, String httpType, String ip,
      int responseCode, long connectedTime) {
    if (muted) {
      return;
    }
    for (CacheSessionListener listener : listeners) {
      listener.onDownloadStarted(requestStart, source, httpType, ip, responseCode, connectedTime);
    }
  }

  @Override
  public void onDownloadProgress(long requestId, long cacheId) {
    Log.d("CacheListener",
        String.format("onDownloadProgress, downloadPosition:%d, totalBytes:%d", requestId, cacheId));
    ThreadUtils3.post(() -> dispatchDownloadProgress(requestId, cacheId));
  }

  private void dispatchDownloadProgress(long requestId, long cacheId) {
    if (muted) {
      return;
    }
    for (CacheSessionListener listener : listeners) {
      listener.onDownloadProgress(requestId, cacheId);
    }
  }

  @Override
  public void onDownloadPaused() {
    Log.d("CacheListener", "onDownloadPaused");
    ThreadUtils3.post(() -> dispatchDownloadPaused());
  }

  private void dispatchDownloadPaused() {
    if (muted) {
      return;
    }
    for (CacheSessionListener listener : listeners) {
      listener.onDownloadPaused();
    }
  }

  @Override
  public void onDownloadResumed() {
    Log.d("CacheListener", "onDownloadResumed");
    ThreadUtils3.post(() -> dispatchDownloadResumed());
  }

  private void dispatchDownloadResumed() {
    if (muted) {
      return;
    }
    for (CacheSessionListener listener : listeners) {
      listener.onDownloadResumed();
    }
  }

  @Override
  public void onDownloadStopped(int stopReason, long readResponse, long downloadSpeed,
      String localCachedFile, int errorCode, String ip, String dns, String url,
      String requestHeaders) {
    Log.d("CacheListener",
        String.format("onDownloadStopped stopCode:%d, downloadBytes:%d, transferCostMs:%d",
            stopReason, readResponse, downloadSpeed));
    ThreadUtils3.post(
        () -> dispatchDownloadStopped(stopReason, readResponse, downloadSpeed, localCachedFile,
            errorCode, ip, dns, url, requestHeaders));
  }

  /**
   * No muted check here: stop reports are still delivered after disable, as long as listeners
   * remain.
   */
  private void dispatchDownloadStopped(int stopReason, long readResponse, long downloadSpeed,
      String localCachedFile, int errorCode, String ip, String dns, String url,
      String requestHeaders) {
    for (CacheSessionListener listener : listeners) {
      listener.onDownloadStopped(stopReason, readResponse, downloadSpeed, localCachedFile,
          errorCode, ip, dns, url, requestHeaders);
    }
  }

  @Override
  public void onSessionClosed(int stopReason, long cdnFd, long cdnThroughput, long cdnResponseTime,
      String cacheInfo, boolean reserve) {
    Log.d("CacheListener",
            String.format("onSessionClosed errorCode:%d, networkCostMs:%d, totalCostMs:%d, downloadedBytes:%d, stats:%s, hasOpened:%b",
                    stopReason, cdnFd, cdnThroughput, cdnResponseTime, cacheInfo, reserve));
    ThreadUtils3.post(
        () -> dispatchSessionClosed(stopReason, cdnFd, cdnThroughput, cdnResponseTime, cacheInfo,
            reserve));
  }

  private void dispatchSessionClosed(int stopReason, long cdnFd, long cdnThroughput,
      long cdnResponseTime, String cacheInfo, boolean reserve) {
    for (CacheSessionListener listener : listeners) {
      listener.onSessionClosed(stopReason, cdnFd, cdnThroughput, cdnResponseTime, cacheInfo,
          reserve);
    }

    // Checked after the loop, so listeners still get this close event; clearing then blocks every
    // later event, including stop reports that ignore the muted flag.
    if (muted) {
      // only fire one time
      listeners.clear();
    }
  }

  /**
   * One-way: nothing in this class sets muted back to false.
   */
  public void disable() {
    muted = true;
  }
}
