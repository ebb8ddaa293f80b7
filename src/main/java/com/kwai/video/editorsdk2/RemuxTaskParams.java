package com.kwai.video.editorsdk2;

import java.util.List;

public interface RemuxTaskParams {
    List<RemuxTaskInputParams> getInputParams();

    String getOutputPath();

    String getComment();

    int getFlags();

    RemuxTaskMode getRemuxTaskMode();
}
