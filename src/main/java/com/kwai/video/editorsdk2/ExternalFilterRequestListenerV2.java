package com.kwai.video.editorsdk2;

/**
 * An external filter: it may ask for CPU data of frames, then draws over original or processed
 * frames. Each hook does nothing by default.
 */
public abstract class ExternalFilterRequestListenerV2 {
    public void init(ExternalFilterInitParams params) {
    }

    public ExternalFilterDataFormatConfig willFilterOriginalFrame(ExternalFilterFrameInfo info) {
        return null;
    }

    public ExternalFilterDataFormatConfig willFilterProcessedFrame(ExternalFilterFrameInfo info) {
        return null;
    }

    public ExternalFilterResult filterOriginalFrame(ExternalFilterRequest request) {
        return null;
    }

    public ExternalFilterResult filterProcessedFrame(ExternalFilterRequest request) {
        return null;
    }

    public void releaseFilter(ExternalFilterReleaseParams params) {
    }
}
