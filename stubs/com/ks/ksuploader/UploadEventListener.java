// Stand-in for the KS uploader SDK (its upload servers and protocol are not to be had here):
// events of a KSUploader or SegmentUploader.
package com.ks.ksuploader;

public interface UploadEventListener {
  void onProgress(double progress, int speed);

  void onFinished(KSUploaderCloseReason reason, long closeCode, String url, String token,
      String fileKey, long size);
}
