package com.kwai.video.ksvodplayerkit;

/**
 * Hears the download behind a playing source: a on each progress step, c when the whole source
 * is read, d and e when the download pauses and resumes, f when it stops short.
 */
public interface b_2 {
    void a(c_2 info);

    void c(c_2 info);

    void d(c_2 info);

    void e(c_2 info);

    void f(c_2 info);
}
