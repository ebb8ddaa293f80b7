package com.kwai.video.ksvodplayerkit;

import android.view.Surface;

import tv.danmaku.ijk.media.player.IKwaiMediaPlayer;

/**
 * A vod player built by KSVodPlayerBuilder; the setters with a listener type attach that
 * listener, null detaches it.
 */
public interface IKSVodPlayer {
    void prepareAsync();

    void start();

    void pause();

    void seekTo(long positionMs);

    long getCurrentPosition();

    long getDuration();

    void setVolume(float left, float right);

    void setLooping(boolean looping);

    void setSurface(Surface surface);

    /** Whether the source's CDN takes QUIC, with the settings given to KSVodPlayerCoreInitConfig.init. */
    void setUseQuic(boolean quic);

    void setVideoContext(KSVodVideoContext statsInfo);

    void setOnErrorListener(KSVodPlayerListeners.OnErrorListener listener);

    void setOnInfoListener(KSVodPlayerListeners.OnInfoListener listener);

    void setOnPreparedListener(KSVodPlayerListeners.OnPreparedListener listener);

    void setOnVideoSizeChangedListener(KSVodPlayerListeners.OnVideoSizeChangedListener listener);

    void setOnEventListener(KSVodEventListener listener);

    /** Releases the player off the caller's thread; the listener, if any, hears when it is done. */
    void releaseAsync(KSVodPlayerListeners.OnReleasedListener listener);

    IKwaiMediaPlayer getKwaiMediaPlayer();
}
