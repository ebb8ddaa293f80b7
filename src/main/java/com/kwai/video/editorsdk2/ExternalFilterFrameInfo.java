package com.kwai.video.editorsdk2;

import java.util.List;

public interface ExternalFilterFrameInfo {
    List<Integer> getFrameWidth();

    List<Integer> getFrameHeight();
}
