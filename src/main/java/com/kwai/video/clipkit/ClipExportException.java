/*
 * Checked exception carrying an integer error type and an integer error code next to its message.
 */
package com.kwai.video.clipkit;

public class ClipExportException extends Exception {
    public final int errorCode;
    public final int errorType;

    public ClipExportException(int errorType, int errorCode, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }
}
