/*
 * Checked exception that carries a message together with the exception that caused it.
 */
package com.kwai.video.editorsdk2;

public class EditorSdkException extends Exception {
    public EditorSdkException(String message, Exception cause) {
        super(message, cause);
    }
}
