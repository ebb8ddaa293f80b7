package com.kwai.video.editorsdk2;

public interface MediaInfoRequest {
    String getFilePath();
}
