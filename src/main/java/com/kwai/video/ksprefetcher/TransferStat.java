/*
 * Copies transfer counters from a cache callback into a plain result object that is handed to
 * prefetch listeners.
 */
package com.kwai.video.ksprefetcher;

import com.kwai.cache.AcCallBackInfo;

public class TransferStat {

  public long totalBytes = -1;
  public long downloadBytes = -1;
  public long consumeMs = -1;
  public String cdnStatJson;
  public int type;

  private TransferStat(){}

  /**
   * With null callBackInfo, the counters stay -1, cdnStatJson stays null and type stays 0,
   * whatever type is passed.
   */
  public static TransferStat fromCallBackInfo(AcCallBackInfo callBackInfo,
                                              int type){
    TransferStat transferStat = new TransferStat();
    if(callBackInfo != null){
      transferStat.downloadBytes = callBackInfo.downloadBytes;
      transferStat.totalBytes = callBackInfo.totalBytes;
      transferStat.consumeMs = callBackInfo.transferConsumeMs;
      transferStat.cdnStatJson = callBackInfo.cdnStatJson;
      transferStat.type = type;
    }
    return transferStat;
  }

}
