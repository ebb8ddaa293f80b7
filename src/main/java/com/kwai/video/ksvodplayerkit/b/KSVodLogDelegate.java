package com.kwai.video.ksvodplayerkit.b;

/**
 * Takes the kit's log lines: verbose, info, debug, warning, error.
 */
public interface KSVodLogDelegate {
    void v(String tag, String msg, Throwable tr);

    void i(String tag, String msg, Throwable tr);

    void d(String tag, String msg, Throwable tr);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
