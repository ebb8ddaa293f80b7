/*
 * Bundles an Android Context, a native session address and preview size limits given at
 * construction. The constructor is package-private, so only code in this package creates
 * instances. There are no setters, and each getter returns the stored value unchanged.
 */
package com.kwai.video.editorsdk2;

import android.content.Context;

public class PreviewPlayerInitParamsImpl implements PreviewPlayerInitParams {
  private Context context;
  private long nativeSessionAddress;
  private EditorSdk2Utils.PreviewSizeLimitation previewSizeLimitation;

  PreviewPlayerInitParamsImpl(Context context, long nativeSessionAddress,
                              EditorSdk2Utils.PreviewSizeLimitation previewSizeLimitation) {
    this.context = context;
    this.nativeSessionAddress = nativeSessionAddress;
    this.previewSizeLimitation = previewSizeLimitation;
  }

  @Override
  public Context getContext() {
    return context;
  }
  @Override
  public long getNativeSessionAddress() {
    return nativeSessionAddress;
  }
  @Override
  public EditorSdk2Utils.PreviewSizeLimitation getPreviewSizeLimitation() {
    return previewSizeLimitation;
  }
}
