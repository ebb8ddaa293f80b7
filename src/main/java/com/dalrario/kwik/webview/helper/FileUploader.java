package com.dalrario.kwik.webview.helper;

import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.publish.upload.api.UploadServices;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartBuilder;
import com.dalrario.retrofit.multipart.MultipartProgressListener;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.Observable;

import java.io.File;

/**
 * Uploads a file a page picked under the upload token the page holds; progress goes to the
 * listener and the reply arrives on the main thread.
 */
public final class FileUploader {
  private FileUploader() {
  }

  public static Observable<ApiResponse<CommonResponse>> upload(String token, String filePath,
      MultipartProgressListener listener) {
    return UploadServices.getUploadApi()
        .uploadFile(token, MultipartBuilder.createFilePart("file", new File(filePath), listener))
        .observeOn(KwaiSchedulers.MAIN);
  }
}
