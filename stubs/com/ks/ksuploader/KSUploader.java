// Stand-in for the KS uploader SDK (its upload servers and protocol are not to be had here):
// a file uploader. Every upload ends as failed, so callers take their fallback path.
package com.ks.ksuploader;

import android.content.Context;

import com.ks.upload.TokenProvider;

public class KSUploader {
  public interface LogListener {
    void onLog(KSUploaderLogLevel level, String message, long length);
  }

  private static KSUploaderLogLevel logLevel = KSUploaderLogLevel.KSUploaderLogLevel_Info;
  private static LogListener logListener;
  private final TokenProvider tokenProvider;
  private String config;
  private UploadEventListener listener;

  public KSUploader(Context context, TokenProvider tokenProvider) {
    this.tokenProvider = tokenProvider;
  }

  public static void setLogLevel(KSUploaderLogLevel level) {
    logLevel = level;
  }

  public static void setLogListener(LogListener listener) {
    logListener = listener;
  }

  static void log(KSUploaderLogLevel level, String message) {
    if (logListener != null && level.ordinal() >= logLevel.ordinal()) {
      logListener.onLog(level, message, message.length());
    }
  }

  public void setConfig(String config) {
    this.config = config;
  }

  public void setEventListener(UploadEventListener listener) {
    this.listener = listener;
  }

  public void startUpload(String filePath, String taskId, boolean resume) {
    log(KSUploaderLogLevel.KSUploaderLogLevel_Warn, "no upload server for " + filePath);
    if (listener != null) {
      listener.onFinished(KSUploaderCloseReason.KSUploaderCloseReason_Failed, -1L, null, null,
          null, 0L);
    }
  }

  public void cancel() {
  }

  public void release() {
    listener = null;
  }
}
