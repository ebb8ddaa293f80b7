package com.kwai.video.editorsdk2;

public interface MediaInfoResponse {
    int getWidth();

    int getHeight();

    long getBitrate();

    double getDuration();

    double getFrameRate();
}
