package com.kwai.video.ksvodplayerkit;

import android.view.Surface;

import tv.danmaku.ijk.media.player.IKwaiMediaPlayer;

/**
 * A vod player built by KSVodPlayerBuilder: a() prepares, d() starts, e() pauses, a(KSVodPlayerListeners.OnReleasedListener)
 * releases; the a(...) setters with a listener type attach that listener, null detaches it.
 */
public interface f {
    void a();

    void d();

    void e();

    void a(long positionMs);

    long b();

    long c();

    void a(float left, float right);

    void a(boolean looping);

    void a(Surface surface);

    /** Whether the source's CDN takes QUIC, with the settings given to h.a. */
    void b(boolean quic);

    void a(i statsInfo);

    void a(KSVodPlayerListeners.OnErrorListener listener);

    void a(KSVodPlayerListeners.OnInfoListener listener);

    void a(KSVodPlayerListeners.OnPreparedListener listener);

    void a(KSVodPlayerListeners.OnVideoSizeChangedListener listener);

    void a(KSVodEventListener listener);

    /** Releases the player off the caller's thread; the listener, if any, hears when it is done. */
    void a(KSVodPlayerListeners.OnReleasedListener listener);

    IKwaiMediaPlayer f();
}
