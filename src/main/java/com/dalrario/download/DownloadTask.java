package com.dalrario.download;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.util.AppContext;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One file that DownloadManager fetches: where from, where to, and how far it has come.
 */
public class DownloadTask {
  static final int STATUS_WAITING = 0;
  static final int STATUS_RUNNING = 1;
  static final int STATUS_PAUSED = 2;
  static final int STATUS_COMPLETED = 3;
  static final int STATUS_ERROR = 4;
  static final int STATUS_CANCELED = 5;

  private final int id;
  private final String url;
  private final String directory;
  private final String fileName;
  private final Object tag;
  private final int priority;
  final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
  volatile int status = STATUS_WAITING;
  volatile int soFarBytes;
  volatile int totalBytes;
  volatile okhttp3.Call call;

  DownloadTask(int id, Builder builder, DownloadListener listener) {
    this.id = id;
    this.url = builder.url;
    this.directory = builder.directory != null ? builder.directory
        : new File(AppContext.getApplication().getCacheDir(), "download").getAbsolutePath();
    this.fileName = builder.fileName != null ? builder.fileName : defaultFileName(url);
    this.tag = builder.tag;
    this.priority = builder.priority;
    if (listener != null) {
      listeners.add(listener);
    }
  }

  /** The last segment of the url's path, or the url's hash when it has none. */
  private static String defaultFileName(String url) {
    String name = Uri.parse(url).getLastPathSegment();
    return TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : new File(name).getName();
  }

  public int getId() {
    return id;
  }

  public String getUrl() {
    return url;
  }

  public String getDirectory() {
    return directory;
  }

  public String getFileName() {
    return fileName;
  }

  public Object getTag() {
    return tag;
  }

  public int getPriority() {
    return priority;
  }

  public String getTargetPath() {
    return new File(directory, fileName).getAbsolutePath();
  }

  public String getFilePath() {
    return getTargetPath();
  }

  public String getTargetFilePath() {
    return getTargetPath();
  }

  public String getPath() {
    return getTargetPath();
  }

  public int getSoFarBytes() {
    return soFarBytes;
  }

  public int getDownloadedBytes() {
    return soFarBytes;
  }

  public int getTotalBytes() {
    return totalBytes;
  }

  public boolean isWaiting() {
    return status == STATUS_WAITING;
  }

  public boolean isRunning() {
    return status == STATUS_RUNNING;
  }

  public boolean isPaused() {
    return status == STATUS_PAUSED;
  }

  public boolean isCompleted() {
    return status == STATUS_COMPLETED;
  }

  public boolean isSuccessful() {
    return isCompleted();
  }

  public boolean isDone() {
    return isCompleted();
  }

  public boolean isFinished() {
    return isCompleted();
  }

  /**
   * What to download, and where to; DownloadManager makes the task from it.
   */
  public static class Builder {
    final String url;
    String directory;
    String fileName;
    Object tag;
    int priority;

    public Builder(String url) {
      this.url = url;
    }

    public Builder setDirectory(String directory) {
      this.directory = directory;
      return this;
    }

    public Builder setFileName(String fileName) {
      this.fileName = fileName;
      return this;
    }

    public Builder setFilename(String fileName) {
      return setFileName(fileName);
    }

    public Builder setTag(Object tag) {
      this.tag = tag;
      return this;
    }

    /** A higher priority starts sooner among the waiting tasks. */
    public Builder setPriority(int priority) {
      this.priority = priority;
      return this;
    }

    /** Kept for the callers that ask for it; a task downloads over one connection. */
    public Builder setThreadCount(int threadCount) {
      return this;
    }
  }

  /**
   * The request of a download, as {@link Builder}.
   */
  public static class Request extends Builder {

    public Request(String url) {
      super(url);
    }
  }
}
