package com.kwai.video.ksvodplayerkit;

/**
 * Hears the download behind a playing source: a on each progress step, c when the whole source
 * is read, d and e when the download pauses and resumes, f when it stops short.
 */
public interface b_2 {
    void a(CacheReceipt info);

    void c(CacheReceipt info);

    void d(CacheReceipt info);

    void e(CacheReceipt info);

    void f(CacheReceipt info);
}
