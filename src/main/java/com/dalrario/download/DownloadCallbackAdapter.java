package com.dalrario.download;

import java.io.IOException;

/**
 * A listener that does nothing, to override in part. Each event also reaches the other names
 * that listeners know it by (completed, onCompleted, onSuccess, error, onFailed, ...).
 */
public class DownloadCallbackAdapter implements DownloadListener {

  @Override
  public void onStart(DownloadTask task) throws IOException {
  }

  @Override
  public void onConnected(DownloadTask task, String taskTag, boolean isContinue, int soFarBytes,
      int totalBytes) {
  }

  @Override
  public void onProgress(DownloadTask task, int soFarBytes, int totalBytes) {
    progress(task, soFarBytes, totalBytes);
  }

  public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
  }

  @Override
  public void onPostDownload(DownloadTask task) throws IOException {
    blockCompleted(task);
  }

  public void blockCompleted(DownloadTask task) throws IOException {
  }

  @Override
  public void onComplete(DownloadTask task) throws IOException {
    completed(task);
    onCompleted(task);
    onDownloadCompleted(task);
    onSuccess(task);
  }

  public void completed(DownloadTask task) throws IOException {
  }

  public void onCompleted(DownloadTask task) {
  }

  public void onDownloadCompleted(DownloadTask task) throws IOException {
  }

  public void onSuccess(DownloadTask task) {
  }

  @Override
  public void onError(DownloadTask task, Throwable error) {
    error(task, error);
    onDownloadError(task, error);
    onFailed(task, error);
    onFailure(task, error);
    onFailure(task);
  }

  public void error(DownloadTask task, Throwable error) {
  }

  public void onDownloadError(DownloadTask task, Throwable error) {
  }

  public void onFailed(DownloadTask task, Throwable error) {
  }

  public void onFailure(DownloadTask task, Throwable error) {
  }

  public void onFailure(DownloadTask task) {
  }

  @Override
  public void onCancel(DownloadTask task) {
    onCanceled(task);
    onCancelled(task);
  }

  public void onCanceled(DownloadTask task) {
  }

  public void onCancelled(DownloadTask task) {
  }

  @Override
  public void onNoSpace(DownloadTask task) {
  }

  @Override
  public void onFinish(DownloadTask task) {
  }
}
