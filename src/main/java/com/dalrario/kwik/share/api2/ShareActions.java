/*
 * Holds a callback type that reports either success or a failure with its exception.
 */
package com.dalrario.kwik.share.api2;

public interface ShareActions {
  public static interface ShareCallback {
    void onSuccess();

    void onError(Exception error);
  }
}
