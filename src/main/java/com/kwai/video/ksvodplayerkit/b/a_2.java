package com.kwai.video.ksvodplayerkit.b;

/**
 * Takes the kit's log lines: a verbose, b info, c debug, d warning, e error.
 */
public interface a_2 {
    void a(String tag, String msg, Throwable tr);

    void b(String tag, String msg, Throwable tr);

    void c(String tag, String msg, Throwable tr);

    void d(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
