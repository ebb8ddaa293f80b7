/*
 * Receives preview size changes forwarded by VideoViewImpl.
 */
package com.kwai.camerasdk.render;

import androidx.annotation.Keep;

@Keep
public interface VideoViewListener {
    void onPreviewSizeChange(int width, int height, int renderedWidth, int renderedHeight);
}
