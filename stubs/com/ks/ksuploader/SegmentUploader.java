// Stand-in for the KS uploader SDK (its upload servers and protocol are not to be had here):
// uploads a file as it is written, segment by segment. The segments are kept; finishing ends as failed, so callers take their fallback path.
package com.ks.ksuploader;

import android.content.Context;

import com.ks.source.UploadDataSource;

import java.util.ArrayList;
import java.util.List;

public class SegmentUploader {
  private final UploadDataSource source;
  private final List<String> segments = new ArrayList<>();
  private String config;
  private UploadEventListener listener;
  private boolean started;

  public SegmentUploader(Context context, UploadDataSource source) {
    this.source = source;
  }

  public void setConfig(String config) {
    this.config = config;
  }

  public void setEventListener(UploadEventListener listener) {
    this.listener = listener;
  }

  public void start(long sessionId, String taskId, boolean resume) {
    started = true;
  }

  public void addSegment(String name, int type, int durationMs, long startByte, long endByte,
      byte[] metadata, long crc32) {
    segments.add(name);
  }

  public void finish(String extra) {
    KSUploader.log(KSUploaderLogLevel.KSUploaderLogLevel_Warn,
        "no upload server for " + segments.size() + " segments");
    if (listener != null) {
      listener.onFinished(KSUploaderCloseReason.KSUploaderCloseReason_Failed, -1L, null, null,
          null, 0L);
    }
  }

  public void release() {
    segments.clear();
  }
}
