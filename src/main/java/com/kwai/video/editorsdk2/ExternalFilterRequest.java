package com.kwai.video.editorsdk2;

import java.util.List;

/**
 * One frame's work for an external filter: the textures to draw from and the framebuffer to draw to.
 */
public interface ExternalFilterRequest {
    ExternalFilterRequestType getRendererId();

    double getRenderPos();

    int getTargetFbo();

    ExternalRequestRenderStage getRenderStage();

    boolean isFirstRequestAfterSeek();

    List<ExternalFilterFrameData> getFrameData();

    List<ExternalAnimatedSubAssetData> getAnimatedSubAssetData();
}
