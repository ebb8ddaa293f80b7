package com.kwai.video.editorsdk2;

public interface EncodedSegmentInfo {
    int getStartByte();

    int getByteLength();

    double getSegmentDuration();

    boolean isVideoSegment();

    long getCrc32();

    byte[] getMetadataBytes();
}
