package com.kwai.video.editorsdk2;

public interface RemuxTaskInputParams {
    String getPath();

    double getStartTime();

    double getDuration();

    RemuxTaskInputStreamType getType();
}
