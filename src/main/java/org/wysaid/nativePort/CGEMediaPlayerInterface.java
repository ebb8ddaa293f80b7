package org.wysaid.nativePort;

/**
 * A player that CGE drives for the video, audio and sound resources of an effect. Positions and
 * durations are in milliseconds. The long-address callback setters take native callbacks; the
 * interface-typed ones take Java callbacks.
 */
public interface CGEMediaPlayerInterface {

    interface OnPreparedCallback {
        void onPrepared();
    }

    interface OnCompleteCallback {
        void onComplete();
    }

    interface OnErrorCallback {
        void onError(int errCode, String description);
    }

    boolean init();

    void release();

    void play();

    void pause();

    void resume();

    void seekTo(float ms);

    void setLooping(boolean isLooping);

    void setOnPreparedCallback(OnPreparedCallback callback);

    void setOnCompleteCallback(OnCompleteCallback callback);

    void setOnErrorCallback(OnErrorCallback callback);

    void setVolume(float left, float right);

    float getCurrentPosition();

    float getDuration();

    boolean isPlaying();

    boolean isLooping();

    void setPlayrate(float playrate);

    /**
     * @return width and height of the video, 0 and 0 before they are known
     */
    int[] getVideoSize();

    boolean hasFirstVideoFrameArrived();

    /**
     * Moves the latest decoded video frame into the texture that getVideoFrame() names; runs on
     * the GL thread.
     */
    void render();

    int getVideoFrame();

    void setOnPreparedCallback(long callbackAddr);

    void setOnCompleteCallback(long callbackAddr);

    void setOnErrorCallback(long callbackAddr);
}
