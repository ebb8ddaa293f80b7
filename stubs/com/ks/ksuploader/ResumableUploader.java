// Stand-in for the KS uploader SDK (its upload servers and protocol are not to be had here):
// a resumable file uploader. Every upload ends as failed, so callers take their error path.
package com.ks.ksuploader;

import android.content.Context;

import com.ks.token.UploadTokenProvider;

public class ResumableUploader {
  private final UploadTokenProvider tokenProvider;
  private UploaderEventListener listener;
  private boolean cancelled;

  public ResumableUploader(Context context, UploadTokenProvider tokenProvider) {
    this.tokenProvider = tokenProvider;
  }

  public void setEventListener(UploaderEventListener listener) {
    this.listener = listener;
  }

  public void startUpload(String filePath, String fileKey, boolean resume) {
    KSUploader.log(KSUploaderLogLevel.KSUploaderLogLevel_Warn, "no upload server for " + filePath);
    if (listener != null) {
      listener.onComplete(cancelled ? KSUploaderCloseReason.KSUploaderCloseReason_Cancelled
          : KSUploaderCloseReason.KSUploaderCloseReason_Failed, -1L, null, null, fileKey, 0L);
    }
  }

  public void cancel() {
    cancelled = true;
  }

  public void release() {
    listener = null;
  }
}
