package com.kuaishou.android.vader;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.kuaishou.android.vader.config.LogPolicy;
import com.kuaishou.android.vader.config.LogResponse;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.persistent.LogRecordDatabase;
import com.kuaishou.android.vader.uploader.ConfigProcessor;
import com.kuaishou.android.vader.uploader.LogUploader;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The log store: records are written to the database first, then handed in batches to the
 * uploader of their channel. Real-time records go out as soon as they are stored; the other
 * channels upload on a timer, at the pace the server last asked for. Records leave the database
 * only once an upload succeeded, or when the server answers that they are to be discarded.
 */
public class Vader {
  static final int BATCH_SIZE = 500;

  private final LogRecordDatabase database;
  private final Map<Channel, LogUploader> uploaders;
  private final ConfigProcessor configProcessor;
  private final long defaultUploadIntervalMs;
  private final Map<Channel, Long> uploadIntervals = new EnumMap<>(Channel.class);
  private Handler handler;

  public Vader(Context context, String databaseName, Map<Channel, LogUploader> uploaders,
      ConfigProcessor configProcessor, long defaultUploadIntervalMs) {
    this.database = new LogRecordDatabase(context, databaseName);
    this.uploaders = uploaders;
    this.configProcessor = configProcessor;
    this.defaultUploadIntervalMs = defaultUploadIntervalMs;
  }

  public LogRecord addLog(Channel channel, String customType, byte[] payload) {
    LogRecord record = database.add(channel, customType, System.currentTimeMillis(), payload);
    if (channel == Channel.REAL_TIME && handler != null) {
      handler.post(() -> upload(channel));
    }
    return record;
  }

  /**
   * Starts the periodic uploads on a thread of their own.
   */
  public synchronized void startUploading() {
    if (handler != null) {
      return;
    }
    HandlerThread thread = new HandlerThread("vader-upload");
    thread.start();
    handler = new Handler(thread.getLooper());
    for (Channel channel : uploaders.keySet()) {
      handler.post(() -> uploadAndReschedule(channel));
    }
  }

  private void uploadAndReschedule(Channel channel) {
    upload(channel);
    Long interval = uploadIntervals.get(channel);
    handler.postDelayed(() -> uploadAndReschedule(channel),
        interval == null ? defaultUploadIntervalMs : interval);
  }

  /**
   * Uploads the oldest batch of the channel now. Returns the server's answer, or null when there
   * was nothing to send or the upload failed.
   */
  public LogResponse upload(Channel channel) {
    LogUploader uploader = uploaders.get(channel);
    List<LogRecord> records = database.get(channel, BATCH_SIZE);
    if (uploader == null || records.isEmpty()) {
      return null;
    }
    LogResponse response = uploader.upload(records, configProcessor);
    if (response == null) {
      return null;
    }
    if (response.policy == LogPolicy.DISCARD) {
      database.deleteAll(channel);
    } else {
      database.delete(records);
    }
    if (response.nextRequestPeriodInMs != null) {
      uploadIntervals.put(channel, response.nextRequestPeriodInMs);
    }
    return response;
  }

  /**
   * Uploads every channel soon, on the upload thread; at once on this thread when it has not
   * started.
   */
  public void flush() {
    for (Channel channel : uploaders.keySet()) {
      if (handler != null) {
        handler.post(() -> upload(channel));
      } else {
        upload(channel);
      }
    }
  }

  public int pendingCount(Channel channel) {
    return database.count(channel);
  }
}
