/*
 * Tracks per-package outcome records, scanned directory sizes and the ids pending or done in one
 * reporting round, as a process-wide singleton. isRecordValid compares a record with the scanned
 * size; persistAndReport saves both maps to HybridPrefs and logs all records once every pending id
 * has a record.
 */
package com.kwai.yoda.hybrid;

import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.yoda.logger.HybridLoadParams;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.logger.YodaEventLogger;
import com.kwai.yoda.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HybridRecordStore {

  private final Map<String, HybridLoadParams.HybridRecord> records = new HashMap<>();
  private final Map<String, Long> dirSizes = new HashMap<>();
  private final Set<String> loadingIds = new HashSet<>();

  private static final class SingletonHolder {
    private static final HybridRecordStore instance = new HybridRecordStore();
  }

  public static HybridRecordStore getInstance() {
    return SingletonHolder.instance;
  }

  public HybridRecordStore() {
  }

  /**
   * Only subdirectories holding a _manifest_.json are counted, keyed by directory name; entries
   * already stored for other ids are kept.
   */
  public void scanDirSizes() {
    File root = AzerothAnalyticsClient.get().getContext().getFilesDir();
    if (!root.exists()) {
      return;
    }
    for (File file : root.listFiles()) {
      if (!file.isDirectory()) {
        continue;
      }
      File manifest = new File(file, "_manifest_.json");
      if (!manifest.exists()) {
        continue;
      }
      long size = FileUtil.getSize(file);
      dirSizes.put(file.getName(), size);
    }
  }

  public long getDirSize(String id) {
    Long size = dirSizes.get(id);
    return size != null ? size : 0;
  }

  /**
   * Valid means last outcome SUCCESS or NO_CHANGE and the same size as scanned, a missing scan
   * counting as 0: record 2048 with scan 2048 is valid, with the directory gone it is not.
   */
  public boolean isRecordValid(String id) {
    HybridLoadParams.HybridRecord record = records.get(id);
    Long size = dirSizes.get(id);

    if (record == null) {
      return false;
    }
    return (record.mResultType == ResultType.SUCCESS || record.mResultType == ResultType.NO_CHANGE)
        && record.mSize == (size != null ? size : 0);
  }

  public void putDirSize(String id, long length) {
    dirSizes.put(id, length);
  }

  /**
   * Also adds the id to loadingIds, so every recorded id is in that set.
   */
  public void putRecord(HybridLoadParams.HybridRecord hybridRecord) {
    records.put(hybridRecord.mHyId, hybridRecord);
    loadingIds.add(hybridRecord.mHyId);
  }

  public void markLoading(String hyId) {
    loadingIds.add(hyId);
  }

  public void removeRecord(String hyId) {
    records.remove(hyId);
    loadingIds.remove(hyId);
  }

  public void persist() {
    synchronized (records) {
      HybridPrefs.putMap(AzerothAnalyticsClient.get().getContext(), "hybrid_record", records);
    }
    synchronized (dirSizes) {
      HybridPrefs.putMap(AzerothAnalyticsClient.get().getContext(), "hybrid_dir_size", dirSizes);
    }
  }

  public void persistAndReport() {
    persist();
    // Record keys are always a subset of loadingIds, so equal sizes mean no id marked by
    // markLoading still lacks a record.
    if (records.size() == loadingIds.size()) {
      YodaEventLogger.logHybridLoad(new ArrayList<>(records.values()));
    }
  }
}
