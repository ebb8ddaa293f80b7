package com.kwai.video.ksprefetcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.kwai.cache.AcCallBackInfo;
import com.kwai.cache.AwesomeCacheCallback;
import com.kwai.cache.CacheSessionListener;
import com.kwai.cache.OfflineCacheVodTask;
import com.kwai.video.ksprefetcher.policy.AdaptiveConfig;
import com.kwai.video.ksprefetcher.policy.PreloadPolicy;
import com.kwai.video.ksprefetcher.source.MultiRateSource;
import com.kwai.video.ksprefetcher.source.PrefetchSource;
import com.kwai.video.ksprefetcher.source.VodSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the start of upcoming videos into the media cache. Added sources wait in order of
 * priority, then index; up to the concurrent limit run at once, each reading its data size, or a
 * default amount, through an OfflineCacheVodTask. A failed read is retried up to twice. The
 * listener hears each finished source and the callback each change of network.
 */
public class PrefetchBase {
  private static final String TAG = "KSPrefetcher";
  private static final int MAX_RETRY_TIMES = 2;
  private static final long DEFAULT_PREFETCH_BYTES = 1024 * 800;

  public interface Callback {
    void onProgress(int networkType);
  }

  protected Context context;
  private PrefetchConfig config;
  private PrefetchCallback listener;
  private Callback callback;
  private final Object taskLock = new Object();
  private final List<PrefetchTask> waiting = new ArrayList<>();
  private final List<PrefetchTask> running = new ArrayList<>();
  /** The last finished tasks by source key, for the play stats of a prefetched video. */
  private final Map<String, PrefetchTask> finished = new LinkedHashMap<String, PrefetchTask>() {
    @Override
    protected boolean removeEldestEntry(Map.Entry<String, PrefetchTask> eldest) {
      return size() > 50;
    }
  };
  private int concurrentLimit = 1;
  private long preloadMs;
  private boolean paused;
  private volatile boolean initialized;

  private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Callback cb = callback;
      if (cb != null) {
        cb.onProgress(PrefetchUtils.getNetworkType(context));
      }
    }
  };

  /**
   * @deprecated kept for callers that build their own config
   */
  @Deprecated
  public boolean startLegacy(PrefetchConfig prefetchConfig, Context context) {
    if (prefetchConfig == null || context == null) {
      return false;
    }
    synchronized (taskLock) {
      this.config = prefetchConfig;
      this.context = context.getApplicationContext();
      if (prefetchConfig.concurrentLimit > 0) {
        concurrentLimit = prefetchConfig.concurrentLimit;
      }
      preloadMs = prefetchConfig.preloadMs;
      if (!initialized) {
        this.context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
      }
      initialized = true;
    }
    PrefetchLogger.info(TAG, "started, concurrent limit " + concurrentLimit + ", preload ms " + preloadMs);
    schedule();
    return true;
  }

  public boolean isInitialized() {
    return initialized;
  }

  public void setListener(PrefetchCallback listener) {
    this.listener = listener;
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public void setPreloadMs(long preloadMs) {
    this.preloadMs = preloadMs;
  }

  public void setConcurrentLimit(int concurrentLimit) {
    synchronized (taskLock) {
      this.concurrentLimit = concurrentLimit;
    }
    schedule();
  }

  public void setPaused(boolean paused) {
    synchronized (taskLock) {
      this.paused = paused;
    }
    schedule();
  }

  /**
   * Drops every queued task; with cancelRunning the running ones are cancelled too, otherwise
   * they finish (and are reported) as usual.
   */
  public void removeAllTasks(boolean cancelRunning) {
    List<PrefetchTask> toCancel = new ArrayList<>();
    synchronized (taskLock) {
      waiting.clear();
      if (cancelRunning) {
        toCancel.addAll(running);
        running.clear();
      }
    }
    for (PrefetchTask task : toCancel) {
      task.cancelAll();
    }
  }

  /**
   * Queues the sources not queued or running yet; false before start.
   */
  public boolean addTasks(List<PrefetchSource> list) {
    if (!initialized) {
      return false;
    }
    synchronized (taskLock) {
      for (PrefetchSource source : list) {
        PrefetchTask task = new PrefetchTask(source, 1, config, listener);
        if (!waiting.contains(task) && !running.contains(task)) {
          waiting.add(task);
        }
      }
      Collections.sort(waiting);
    }
    schedule();
    return true;
  }

  /**
   * The task of the source with this key: queued, running or among the last finished; null if
   * none.
   */
  public PrefetchTask getTask(String key) {
    synchronized (taskLock) {
      for (PrefetchTask task : running) {
        if (task.getSource().getKey().equals(key)) {
          return task;
        }
      }
      for (PrefetchTask task : waiting) {
        if (task.getSource().getKey().equals(key)) {
          return task;
        }
      }
      return finished.get(key);
    }
  }

  private void schedule() {
    List<PrefetchTask> toStart = new ArrayList<>();
    synchronized (taskLock) {
      while (initialized && !paused && running.size() < concurrentLimit && !waiting.isEmpty()) {
        PrefetchTask task = waiting.remove(0);
        running.add(task);
        toStart.add(task);
      }
    }
    for (PrefetchTask task : toStart) {
      start(task);
    }
  }

  private void start(final PrefetchTask task) {
    PrefetchSource source = task.getSource();
    String url = null;
    String key = source.getKey();
    if (source instanceof VodSource) {
      url = ((VodSource) source).getUrl();
    } else if (source instanceof MultiRateSource) {
      JSONObject representation = chooseRepresentation((MultiRateSource) source);
      if (representation != null) {
        url = representation.optString("url");
        key = representation.optString("key", key);
        task.setBitrate(representation.optLong("avgBitrate"));
      }
    }
    if (url == null || url.isEmpty()) {
      PrefetchLogger.warn(TAG, source.getKey() + " has no url to prefetch");
      synchronized (taskLock) {
        running.remove(task);
      }
      schedule();
      return;
    }
    task.setUrl(url);
    task.setKey(key);
    long bytes = task.getDataSize();
    if (bytes <= 0) {
      bytes = DEFAULT_PREFETCH_BYTES;
    }
    OfflineCacheVodTask vodTask = new OfflineCacheVodTask(url, key, bytes, new AwesomeCacheCallback() {
      @Override
      public void onSessionProgress(AcCallBackInfo info) {
        task.setCallBackInfo(info);
        if (info.totalBytes > 0) {
          task.setProgress((int) (info.downloadBytes * 100 / info.totalBytes));
        }
      }

      @Override
      public void onDownloadFinish(AcCallBackInfo info) {
        onTaskFinished(task, info);
      }
    });
    task.setVodTask(vodTask);
    PrefetchLogger.debug(TAG, String.format("%s prefetch %d bytes of %s", source.getKey(), bytes, url));
    vodTask.run();
  }

  private void onTaskFinished(PrefetchTask task, AcCallBackInfo info) {
    task.setCallBackInfo(info);
    boolean retry = info.stopReason == CacheSessionListener.STOP_REASON_FAILED
        && task.getRetryTimes() < MAX_RETRY_TIMES;
    synchronized (taskLock) {
      if (!running.remove(task)) {
        // removed by cancel
        return;
      }
      if (retry) {
        task.incRetry();
        waiting.add(task);
        Collections.sort(waiting);
      } else {
        finished.put(task.getSource().getKey(), task);
      }
    }
    if (!retry) {
      PrefetchCallback l = listener;
      if (l != null) {
        PrefetchSource source = task.getSource();
        l.onPrefetchFinished(source.getKey(), source.getIndex(), info.currentUri,
            PrefetchUtils.convertStopReason(info.stopReason), task.getQosType(), task.getMode(),
            TransferStat.fromCallBackInfo(info, 0));
      }
    }
    schedule();
  }

  private JSONObject chooseRepresentation(MultiRateSource source) {
    AdaptiveConfig adaptive = config instanceof PreloadPolicy
        ? ((PreloadPolicy) config).getAdaptiveConfig() : AdaptiveConfig.getDefault();
    int limit = context != null && PrefetchUtils.getNetworkType(context) == PrefetchUtils.NETWORK_WIFI
        ? adaptive.wifiMaxBitrateKbps : adaptive.mobileMaxBitrateKbps;
    JSONObject best = null;
    JSONObject lowest = null;
    try {
      JSONArray sets = new JSONObject(source.getDataSource()).optJSONArray("adaptationSet");
      for (int i = 0; sets != null && i < sets.length(); i++) {
        JSONArray representations = sets.optJSONObject(i).optJSONArray("representation");
        for (int j = 0; representations != null && j < representations.length(); j++) {
          JSONObject r = representations.optJSONObject(j);
          int bitrate = r.optInt("avgBitrate");
          if (lowest == null || bitrate < lowest.optInt("avgBitrate")) {
            lowest = r;
          }
          if (bitrate <= limit && (best == null || bitrate > best.optInt("avgBitrate"))) {
            best = r;
          }
        }
      }
    } catch (Exception e) {
      PrefetchLogger.errorWithThrowable(TAG, "bad multi-rate data of " + source.getKey(), e);
    }
    return best != null ? best : lowest;
  }
}
