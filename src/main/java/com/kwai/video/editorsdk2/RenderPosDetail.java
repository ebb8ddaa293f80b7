package com.kwai.video.editorsdk2;

public interface RenderPosDetail {
    double getRenderPositionSec();

    double getPlaybackPositionSec();

    int getTrackAssetIndex();

    double getTrackAssetOriginalPtsSec();

    int errorCode();

    String errorMessage();
}
