package com.kwai.video.clipkit;

/**
 * Failure of an import export (a transcode of picked media), with a numeric error type and code.
 */
public class ClipImportException extends Exception {
    public final int errorCode;
    public final int errorType;

    public ClipImportException(int errorType, int errorCode, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }
}
