package com.kwai.avee.facemagic;

/**
 * Receives errors reported while resolving preset assets.
 */
public interface ErrorCallback {
  /**
   * The code identifies the failure; AveePreset reports -1.
   */
  void onError(int code, String messsage);
}
