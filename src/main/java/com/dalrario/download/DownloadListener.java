package com.dalrario.download;

import java.io.IOException;

/**
 * What a download tells its listener. All but onPostDownload come on the main thread;
 * onPostDownload runs on the download thread once the file is whole, before onComplete.
 */
public interface DownloadListener {
  void onStart(DownloadTask task) throws IOException;

  /** The server answered; isContinue tells that the download goes on from soFarBytes. */
  void onConnected(DownloadTask task, String taskTag, boolean isContinue, int soFarBytes,
      int totalBytes);

  void onProgress(DownloadTask task, int soFarBytes, int totalBytes);

  void onPostDownload(DownloadTask task) throws IOException;

  void onComplete(DownloadTask task) throws IOException;

  void onError(DownloadTask task, Throwable error);

  void onCancel(DownloadTask task);

  /** The target's disk can't hold the file; onError follows. */
  void onNoSpace(DownloadTask task);

  /** Comes last, after onComplete, onError or onCancel. */
  void onFinish(DownloadTask task);
}
