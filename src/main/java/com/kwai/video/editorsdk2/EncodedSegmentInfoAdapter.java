/*
 * Presents one encoded segment message through the EncodedSegmentInfo interface, forwarding each
 * field read and also offering the whole message in serialized form.
 */
package com.kwai.video.editorsdk2;

import com.google.protobuf.nano.MessageNano;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

class EncodedSegmentInfoAdapter implements EncodedSegmentInfo {
    private final EditorSdk2.EncodedSegmentInfo segmentInfo;

    EncodedSegmentInfoAdapter(EditorSdk2.EncodedSegmentInfo encodedSegmentInfo) {
        segmentInfo = encodedSegmentInfo;
    }

    @Override
    public int getStartByte() {
        return segmentInfo.startByte;
    }

    @Override
    public int getByteLength() {
        return segmentInfo.byteLength;
    }

    @Override
    public double getSegmentDuration() {
        return segmentInfo.segmentDuration;
    }

    @Override
    public boolean isVideoSegment() {
        return segmentInfo.isVideoSegment;
    }

    @Override
    public long getCrc32() {
        return segmentInfo.crc32;
    }

    @Override
    public byte[] getMetadataBytes() {
        // Encodes the whole wrapped message, not only the fields exposed above;
        // MessageNano.toByteArray builds a new array on each call.
        return MessageNano.toByteArray(segmentInfo);
    }
}
