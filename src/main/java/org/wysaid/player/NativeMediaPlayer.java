package org.wysaid.player;

import org.wysaid.nativePort.CGEMediaPlayerInterface;
import org.wysaid.nativePort.CGENativeLibraryLoader;

/**
 * A CGE player whose decoding and playback run in the CGE native library. The native player
 * calls onPrepared, onComplete and onError back; native callback addresses go to it directly.
 */
public class NativeMediaPlayer implements CGEMediaPlayerInterface {

    static {
        CGENativeLibraryLoader.load();
    }

    private final String mUrl;
    private long mNativeAddress;
    private OnPreparedCallback mOnPreparedCallback;
    private OnCompleteCallback mOnCompleteCallback;
    private OnErrorCallback mOnErrorCallback;

    public NativeMediaPlayer(String url) {
        mUrl = url;
    }

    @Override
    public boolean init() {
        if (mNativeAddress == 0) {
            mNativeAddress = nativeCreate(mUrl);
        }
        return mNativeAddress != 0 && nativeInit(mNativeAddress);
    }

    @Override
    public void release() {
        if (mNativeAddress != 0) {
            nativeRelease(mNativeAddress);
            mNativeAddress = 0;
        }
    }

    @Override
    public void play() {
        if (mNativeAddress != 0) {
            nativePlay(mNativeAddress);
        }
    }

    @Override
    public void pause() {
        if (mNativeAddress != 0) {
            nativePause(mNativeAddress);
        }
    }

    @Override
    public void resume() {
        if (mNativeAddress != 0) {
            nativeResume(mNativeAddress);
        }
    }

    @Override
    public void seekTo(float ms) {
        if (mNativeAddress != 0) {
            nativeSeekTo(mNativeAddress, ms);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (mNativeAddress != 0) {
            nativeSetLooping(mNativeAddress, isLooping);
        }
    }

    @Override
    public void setOnPreparedCallback(OnPreparedCallback callback) {
        mOnPreparedCallback = callback;
    }

    @Override
    public void setOnCompleteCallback(OnCompleteCallback callback) {
        mOnCompleteCallback = callback;
    }

    @Override
    public void setOnErrorCallback(OnErrorCallback callback) {
        mOnErrorCallback = callback;
    }

    @Override
    public void setVolume(float left, float right) {
        if (mNativeAddress != 0) {
            nativeSetVolume(mNativeAddress, left, right);
        }
    }

    @Override
    public float getCurrentPosition() {
        return mNativeAddress != 0 ? nativeGetCurrentPosition(mNativeAddress) : 0;
    }

    @Override
    public float getDuration() {
        return mNativeAddress != 0 ? nativeGetDuration(mNativeAddress) : 0;
    }

    @Override
    public boolean isPlaying() {
        return mNativeAddress != 0 && nativeIsPlaying(mNativeAddress);
    }

    @Override
    public boolean isLooping() {
        return mNativeAddress != 0 && nativeIsLooping(mNativeAddress);
    }

    @Override
    public void setPlayrate(float playrate) {
        if (mNativeAddress != 0) {
            nativeSetPlayrate(mNativeAddress, playrate);
        }
    }

    @Override
    public int[] getVideoSize() {
        return mNativeAddress != 0 ? nativeGetVideoSize(mNativeAddress) : new int[]{0, 0};
    }

    @Override
    public boolean hasFirstVideoFrameArrived() {
        return mNativeAddress != 0 && nativeHasFirstVideoFrameArrived(mNativeAddress);
    }

    @Override
    public void render() {
        if (mNativeAddress != 0) {
            nativeRender(mNativeAddress);
        }
    }

    @Override
    public int getVideoFrame() {
        return mNativeAddress != 0 ? nativeGetVideoFrame(mNativeAddress) : 0;
    }

    @Override
    public void setOnPreparedCallback(long callbackAddr) {
        if (mNativeAddress != 0) {
            nativeSetCallbacks(mNativeAddress, callbackAddr, 0, 0);
        }
    }

    @Override
    public void setOnCompleteCallback(long callbackAddr) {
        if (mNativeAddress != 0) {
            nativeSetCallbacks(mNativeAddress, 0, callbackAddr, 0);
        }
    }

    @Override
    public void setOnErrorCallback(long callbackAddr) {
        if (mNativeAddress != 0) {
            nativeSetCallbacks(mNativeAddress, 0, 0, callbackAddr);
        }
    }

    // Called by the native player.
    protected void onPrepared() {
        if (mOnPreparedCallback != null) {
            mOnPreparedCallback.onPrepared();
        }
    }

    protected void onComplete() {
        if (mOnCompleteCallback != null) {
            mOnCompleteCallback.onComplete();
        }
    }

    protected void onError(int errCode, String description) {
        if (mOnErrorCallback != null) {
            mOnErrorCallback.onError(errCode, description);
        }
    }

    private native long nativeCreate(String url);
    private native boolean nativeInit(long addr);
    private native void nativeRelease(long addr);
    private native void nativePlay(long addr);
    private native void nativePause(long addr);
    private native void nativeResume(long addr);
    private native void nativeSeekTo(long addr, float ms);
    private native void nativeSetLooping(long addr, boolean isLooping);
    private native boolean nativeIsLooping(long addr);
    private native void nativeSetVolume(long addr, float left, float right);
    private native float nativeGetCurrentPosition(long addr);
    private native float nativeGetDuration(long addr);
    private native boolean nativeIsPlaying(long addr);
    private native void nativeSetPlayrate(long addr, float playrate);
    private native int[] nativeGetVideoSize(long addr);
    private native boolean nativeHasFirstVideoFrameArrived(long addr);
    private native void nativeRender(long addr);
    private native int nativeGetVideoFrame(long addr);
    /** Zero addresses leave that callback as it was. */
    private native void nativeSetCallbacks(long addr, long onPrepared, long onComplete, long onError);
}
