/*
 * Callback that reports width, height, rendered width and rendered height.
 */
package com.kwai.camerasdk.render;

import androidx.annotation.Keep;

@Keep
public interface RenderThreadListener {
    void onPreviewSizeChange(int width, int height, int renderedWidth, int renderedHeight);
}
