package com.kwai.video.editorsdk2;

import java.nio.ByteBuffer;
import java.util.List;

public interface FrameCpuData {
    List<ByteBuffer> getVideoData();

    List<Integer> getLinesize();

    ExternalFilterDataFormatConfig.CpuDataFormat getFormat();

    int getWidth();

    int getHeight();

    int getRotation();
}
