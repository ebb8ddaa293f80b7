package com.kwai.video.editorsdk2;

/**
 * What an external filter reports of a frame; a null result means it drew into the target.
 */
public class ExternalFilterResult {
    private final int errorCode;

    public ExternalFilterResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
