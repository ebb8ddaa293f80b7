/*
 * Uploads one file together with its MD5. The hash is computed on subscription, and then the built
 * params plus "md5" go out either as an "image" upload or, for anything that is not an image, as a
 * "photo" upload with an optional cover. Both paths retry through RetryPolicy using the task's
 * mWifiOnly flag.
 */
package com.dalrario.kwik.publish.upload.strategy;

import com.dalrario.kwik.publish.upload.RetryPolicy;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.publish.upload.api.UploadServices;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.kwik.publish.upload.params.UploadParamsBuilder;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartBuilder;
import com.dalrario.retrofit.multipart.MultipartProgressListener;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.HashUtils;
import com.dalrario.util.io.MediaTypeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class PhotoUploader implements UploadStrategy<UploadTask, UploadResponse> {

  @Override
  public Observable<ApiResponse<UploadResponse>> upload(
      final UploadTask task, MultipartProgressListener progressListener) {
    final File file = new File(task.callback.mFilePath);
    // fromCallable delays hashing until subscription and turns any failure into a stream error
    // instead of throwing here.
    return Observable.fromCallable(() -> computeMd5(file))
        .flatMap(md5 -> uploadImageOrPhoto(task, file, progressListener, md5));
  }

  private static String computeMd5(File file) {
    return HashUtils.md5File(file);
  }

  private static ObservableSource uploadImageOrPhoto(
      UploadTask task, File file, MultipartProgressListener progressListener, String md5) {
    Map<String, String> uploadParams = new HashMap<>(UploadParamsBuilder.buildParams(task));
    uploadParams.put("md5", md5);
    // The media type of the absolute path picks both the endpoint and the part name, "image" or
    // "photo".
    if (MediaTypeUtil.isImage(file.getAbsolutePath())) {
      return UploadServices.getUploadApi()
          .uploadStatus(
              MultipartBuilder.toPartMap(uploadParams),
              MultipartBuilder.createFilePart("image", file, progressListener))
          .observeOn(KwaiSchedulers.MAIN)
          .retryWhen(new RetryPolicy(task.callback.mWifiOnly));
    } else {
      // The cover part is passed as null when mCoverFilePath names no existing file.
      File coverFile = new File(task.callback.mCoverFilePath);
      return UploadServices.getUploadApi()
          .uploadStatusWithFiles(
              MultipartBuilder.toPartMap(uploadParams),
              coverFile.exists() ? MultipartBuilder.createPlainFilePart("cover", coverFile) : null,
              MultipartBuilder.createFilePart("photo", file, progressListener))
          .retryWhen(new RetryPolicy(task.callback.mWifiOnly))
          .observeOn(KwaiSchedulers.MAIN);
    }
  }
}
