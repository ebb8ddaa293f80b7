/*
 * Receives tagged log messages at five levels; only the error callback also receives a throwable.
 */
package com.kwai.video.clipkit;

public interface ClipLogListener {
    void onDebug(String tag, String message);

    void onError(String tag, String message, Throwable throwable);

    void onInfo(String tag, String message);

    void onVerbose(String tag, String message);

    void onWarn(String tag, String message);
}
