// Stand-in for the KS uploader SDK (its upload servers and protocol are not to be had here):
// events of a ResumableUploader.
package com.ks.ksuploader;

public interface UploaderEventListener {
  void onProgress(double progress, int index);

  void onComplete(KSUploaderCloseReason reason, long status, String responseJson,
      String statsJson, String fileKey, long sentSize);
}
