package com.kwai.video.ksprefetcher.preload;

import android.util.SparseArray;

import com.kwai.video.ksprefetcher.PrefetchCallback;
import com.kwai.video.ksprefetcher.TransferStat;

/**
 * The prefetcher's own listener: passes every report on to the listener set from outside, which
 * may change or be null at any time.
 */
public class PreloadHelper implements PrefetchCallback {
  private volatile PrefetchCallback listener;

  public void setListener(PrefetchCallback listener) {
    this.listener = listener;
  }

  @Override
  public void onPrefetchFinished(String key, int index, String currentUrl, int stopReason, int qosType,
                                 int mode, TransferStat transferStat) {
    PrefetchCallback l = listener;
    if (l != null) {
      l.onPrefetchFinished(key, index, currentUrl, stopReason, qosType, mode, transferStat);
    }
  }

  @Override
  public void onPreloadSizesWithType(SparseArray<Integer> preloadSizes, int type) {
    PrefetchCallback l = listener;
    if (l != null) {
      l.onPreloadSizesWithType(preloadSizes, type);
    }
  }

  @Override
  public void onPreloadResult(SparseArray<Integer> preloadSizes) {
    PrefetchCallback l = listener;
    if (l != null) {
      l.onPreloadResult(preloadSizes);
    }
  }

  @Override
  public void onPreloadSizes(SparseArray<Integer> preloadSizes) {
    PrefetchCallback l = listener;
    if (l != null) {
      l.onPreloadSizes(preloadSizes);
    }
  }
}
