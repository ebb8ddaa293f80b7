package com.kwai.video.editorsdk2;

/**
 * Thrown when the editor SDK meets a state it can't go on from, such as bytes it can't parse.
 */
public class EditorSdk2InternalErrorException extends Exception {
    public EditorSdk2InternalErrorException(String message) {
        super(message);
    }

    public EditorSdk2InternalErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
