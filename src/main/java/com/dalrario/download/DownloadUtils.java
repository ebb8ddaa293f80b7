package com.dalrario.download;

import java.io.File;

import io.reactivex.Observable;

/**
 * Downloads as an Observable: it emits the task as it goes on and once it is complete, then
 * completes; a failure or cancel ends it with an error, and disposing cancels the download.
 */
public final class DownloadUtils {

  private DownloadUtils() {
  }

  public static Observable<DownloadTask> download(String url, File destination) {
    return Observable.create(emitter -> {
      DownloadTask.Builder builder = new DownloadTask.Builder(url)
          .setDirectory(destination.getParent())
          .setFileName(destination.getName());
      int id = DownloadManager.getInstance().enqueue(builder, new DownloadCallbackAdapter() {
        @Override
        public void onProgress(DownloadTask task, int soFarBytes, int totalBytes) {
          emitter.onNext(task);
        }

        @Override
        public void onComplete(DownloadTask task) {
          emitter.onNext(task);
          emitter.onComplete();
        }

        @Override
        public void onError(DownloadTask task, Throwable error) {
          emitter.tryOnError(error);
        }

        @Override
        public void onCancel(DownloadTask task) {
          emitter.tryOnError(new InterruptedException("download canceled: " + url));
        }
      });
      emitter.setCancellable(() -> {
        DownloadTask task = DownloadManager.getInstance().getTask(id);
        if (task != null && !task.isCompleted()) {
          DownloadManager.getInstance().cancel(id);
        }
      });
    });
  }

  public static Observable<DownloadTask> toObservable(String url, File destination) {
    return download(url, destination);
  }
}
