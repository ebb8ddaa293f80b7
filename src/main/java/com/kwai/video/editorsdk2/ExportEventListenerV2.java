package com.kwai.video.editorsdk2;

/**
 * Also hears each segment of the output file as soon as it is written.
 */
public interface ExportEventListenerV2 extends ExportEventListener {
    void onSegmentEncoded(ExportTask task, EncodedSegmentInfo encodedSegmentInfo);
}
