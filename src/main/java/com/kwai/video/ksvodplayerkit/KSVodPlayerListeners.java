package com.kwai.video.ksvodplayerkit;

/**
 * The player's callbacks.
 */
public final class KSVodPlayerListeners {
    private KSVodPlayerListeners() {
    }

    /** An error: what and extra as the media player gives them. */
    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    /** Info codes such as 10100 (seek done) and 10101 (played to the end). */
    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    /** The source is prepared and can start. */
    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);
    }

    /** The player has let go of its resources. */
    public interface OnReleasedListener {
        void onReleased();
    }
}
