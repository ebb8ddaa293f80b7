package com.kwai.video.editorsdk2;

import android.graphics.Bitmap;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

class ThumbnailGeneratorResultImpl implements ThumbnailGeneratorResult {
    Bitmap bitmap;
    long jobId;
    private String errorReason;
    private boolean emptyThumbnail;

    void setErrorReason(String reason) {
        errorReason = reason;
    }

    /**
     * Reads native's EditorSdkError bytes; none, or an error of type 0, means success.
     */
    void parseError(byte[] errorBytes) {
        if (errorBytes == null || errorBytes.length == 0) {
            return;
        }
        try {
            EditorSdk2.EditorSdkError error = EditorSdk2.EditorSdkError.parseFrom(errorBytes);
            if (error.type != 0) {
                errorReason = "type " + error.type + ", code " + error.code + ": " + error.message;
            }
        } catch (InvalidProtocolBufferNanoException e) {
            errorReason = "Unable to parse protobuf bytes. " + e.getMessage();
        }
    }

    void markEmptyThumbnail() {
        emptyThumbnail = true;
        bitmap = null;
    }

    @Override
    public boolean hasError() {
        return errorReason != null;
    }

    @Override
    public String getErrorReason() {
        return errorReason;
    }

    @Override
    public Bitmap getThumbnailBitmap() {
        return emptyThumbnail ? null : bitmap;
    }
}
