// Stand-in for the KS uploader SDK (its upload servers and protocol are not to be had here):
// how an upload ended.
package com.ks.ksuploader;

public enum KSUploaderCloseReason {
  KSUploaderCloseReason_UploadSucceeded(0),
  KSUploaderCloseReason_Failed(1),
  KSUploaderCloseReason_Cancelled(2);

  private final int value;

  KSUploaderCloseReason(int value) {
    this.value = value;
  }

  public int value() {
    return value;
  }
}
