package com.kwai.video.ksprefetcher;

import android.util.SparseArray;

public interface PrefetchCallback {


  /**
   * The callback which used to report prefetch result
   * @param key key
   * @param index prefetch source index
   * @param currentUrl current url
   * @param stopReason stop reason code
   * @param qosType the qos type
   * @param mode the prefetch mode
   * @param transferStat the transfer stat
   */
  void onPrefetchFinished(String key,
                          int index,
                          String currentUrl,
                          int stopReason,
                          int qosType,
                          int mode,
                          TransferStat transferStat);

  /**
   * the preload dataSize callback
   * @param preloadSizes preload sizes
   * @param type type
   */
  void onPreloadSizesWithType(SparseArray<Integer> preloadSizes,int type);


  /**
   * Takes the same SparseArray shape as onPreloadSizes.
   */
  void onPreloadResult(SparseArray<Integer> preloadSizes);

  void onPreloadSizes(SparseArray<Integer> preloadSizes);

}
