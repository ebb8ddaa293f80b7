/*
 * Callback that receives a captured preview image as a Bitmap.
 */
package com.kwai.camerasdk.videoCapture;

import android.graphics.Bitmap;

public interface PreviewCaptureCallback {
    void onPreviewCaptured(Bitmap bitmap);
}
