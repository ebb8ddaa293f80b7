/*
 * Uploads a task's file as numbered "photo" parts under one server token. upload fetches a token
 * for the path count, then uploadAll sends each path with the built params plus the token, a
 * 1-based index and the count. Each part's progress callback writes its byte count into
 * partProgress, and the sum goes to the caller's listener against the combined size of all paths.
 * Once the listener returns true, cancelled stays true and later callbacks only return it.
 */
package com.dalrario.kwik.publish.upload.strategy;

import android.util.SparseArray;

import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.publish.upload.api.UploadServices;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.kwik.publish.upload.model.UploadToken;
import com.dalrario.kwik.publish.upload.params.UploadParamsBuilder;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartBuilder;
import com.dalrario.retrofit.multipart.MultipartProgressListener;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.kwik.publish.upload.RetryPolicy;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MultiFileUploader implements UploadStrategy<UploadTask, UploadResponse> {
  final SparseArray partProgress = new SparseArray();
  boolean cancelled;

  @Override
  public Observable<ApiResponse<UploadResponse>> upload(
      UploadTask task, MultipartProgressListener progressListener) {
    // mFilePath is a single path, so the list has one element: one token is requested and one part
    // is sent.
    List<String> files = Arrays.asList(task.callback.mFilePath);
    // Only the last part's response is passed on, and lastOrError fails if no part emits one.
    return UploadServices.getUploadApi()
        .fetchPicUploadToken(files.size())
        .map(new ResponseMapFunction<>())
        .observeOn(KwaiSchedulers.MAIN)
        .flatMap(token -> uploadWithToken(task, files, progressListener, token))
        .lastOrError()
        .toObservable();
  }

  private ObservableSource<ApiResponse<UploadResponse>> uploadWithToken(
      UploadTask task,
      List<String> files,
      MultipartProgressListener progressListener,
      UploadToken uploadToken) {
    return uploadAll(task, uploadToken.mKey, files, progressListener);
  }

  Observable<ApiResponse<UploadResponse>> uploadAll(
      UploadTask task,
      String token,
      List<String> paths,
      MultipartProgressListener progressListener) {
    // flatMap subscribes to every part at once, so parts may upload concurrently and finish in any
    // order.
    return Observable.range(0, paths.size())
        .flatMap(index -> uploadFile(paths, task, token, progressListener, index));
  }

  private ObservableSource uploadFile(
      List<String> paths,
      UploadTask task,
      String token,
      MultipartProgressListener progressListener,
      Integer index) {
    String path = paths.get(index);
    File file = new File(path);
    int count = paths.size();
    int totalSize = totalSize(paths);
    int part = index + 1;
    // Params are rebuilt and copied for each part, because the builder's map is read-only and each
    // part needs its own index.
    Map<String, String> params = new HashMap<>(UploadParamsBuilder.buildParams(task));
    params.put("token", token);
    params.put("index", String.valueOf(part));
    params.put("count", String.valueOf(count));
    return UploadServices.getUploadApi()
        .uploadPic(
            MultipartBuilder.toPartMap(params),
            MultipartBuilder.createFilePart(
                "photo", file, progressReporter(part, totalSize, progressListener)))
        .observeOn(KwaiSchedulers.MAIN)
        .retryWhen(new RetryPolicy());
  }

  MultipartProgressListener progressReporter(
      int part, int totalSize, MultipartProgressListener listener) {
    return (bytesWritten, ignore, userData) ->
        onPartProgress(part, listener, totalSize, bytesWritten, ignore, userData);
  }

  /**
   * Progress is keyed by part, so a retried part overwrites its bytes instead of adding to them;
   * parts at 300 and 500 bytes report 800.
   */
  private boolean onPartProgress(
      int part,
      MultipartProgressListener progressListener,
      int totalSize,
      int bytesWritten,
      int totalBytes,
      Object userData) {

    if (cancelled) return cancelled;
    partProgress.put(part, bytesWritten);
    if (progressListener != null) {
      cancelled = progressListener.onProgress(totalProgress(), totalSize, userData);
    }
    return cancelled;
  }

  /**
   * Every value was boxed from the int bytesWritten on put, so the Integer cast holds.
   */
  int totalProgress() {
    int progress = 0;
    for (int i = 0; i < partProgress.size(); i++) {
      progress += (Integer) partProgress.valueAt(i);
    }
    return progress;
  }

  /**
   * Sums the on-disk lengths of all paths; an empty list gives 0.
   */
  int totalSize(List<String> paths) {
    if (CollectionUtils.isEmpty(paths)) {
      return 0;
    }
    int size = 0;
    for (String path : paths) {
      File file = new File(path);
      size += file.length();
    }
    return size;
  }
}
