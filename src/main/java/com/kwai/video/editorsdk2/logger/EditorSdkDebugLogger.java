package com.kwai.video.editorsdk2.logger;

/**
 * Receives the editor SDK's log lines once it is set with EditorSdkLogger.setDebugLogger.
 */
public interface EditorSdkDebugLogger {
    void v(String tag, String message, Throwable throwable);

    void d(String tag, String message, Throwable throwable);

    void i(String tag, String message, Throwable throwable);

    void w(String tag, String message, Throwable throwable);

    void e(String tag, String message, Throwable throwable);
}
