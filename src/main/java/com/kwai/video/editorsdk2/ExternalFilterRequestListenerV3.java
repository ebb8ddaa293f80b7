package com.kwai.video.editorsdk2;

/**
 * A filter that draws over original frames only.
 */
public interface ExternalFilterRequestListenerV3 {
    ExternalFilterResult filterOriginalFrame(ExternalFilterRequest request);

    void releaseFilter(ExternalFilterReleaseParams params);
}
