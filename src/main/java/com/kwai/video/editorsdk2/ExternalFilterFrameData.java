package com.kwai.video.editorsdk2;

/**
 * One track's frame in an external filter request.
 */
public interface ExternalFilterFrameData {
    int getTargetFbo();

    int getTexture();

    double getTextureOriginalPts();

    int getTextureWidth();

    int getTextureHeight();

    int getTrackIndex();

    double getTrackStartRenderPos();

    double getTrackRenderPosDuration();

    FrameCpuData getFrameCpuData();
}
