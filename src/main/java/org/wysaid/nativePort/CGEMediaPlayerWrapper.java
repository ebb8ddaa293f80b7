/*
 * Adapts a player chosen by int type to the interface native code drives. A creator registered
 * with the custom factory wins; otherwise types 0 and 1 get a SystemMediaPlayer with the flag set
 * false or true, and type 2 gets a NativeMediaPlayer. Playback calls forward to that player and
 * fall back to defaults when it is null, which covers unknown types and the state after release.
 * Native callbacks arrive as raw addresses, and each is bridged to a Java callback that calls back
 * into native code under mReleaseLock, so release can cut them off.
 */
package org.wysaid.nativePort;

import android.util.Log;

import java.util.Locale;

import org.wysaid.player.NativeMediaPlayer;
import org.wysaid.player.SystemMediaPlayer;

public class CGEMediaPlayerWrapper implements CGEMediaPlayerInterface{

    /**
     * Null when no player matched the type, or after release; every method checks it before use.
     */
    private CGEMediaPlayerInterface mPlayer;
    /**
     * Guards the three callback addresses between release and the bridges, so a bridge either
     * finishes before release clears them or sees zero afterwards.
     */
    private final Object mReleaseLock = new Object();
    /**
     * Opaque native addresses; a value of zero or less means the native callback is not fired.
     */
    private long mOnPreparedCallbackAddr;
    private long mOnCompleteCallbackAddr;
    private long mOnErrorCallbackAddr;

    public CGEMediaPlayerWrapper(int type, String url) {
        final CGEMediaPlayerInterface customPlayer = CGECustomMediaPlayerFactory.instance().getCustomMediaPlayer(type, url);
        if(customPlayer != null) {
            mPlayer = customPlayer;
        } else {
            switch (type) {
                case 0: {
                    mPlayer = new SystemMediaPlayer(url, false);
                    break;
                }
                case 1: {
                    mPlayer = new SystemMediaPlayer(url, true);
                    break;
                }

                case 2: {
                    mPlayer = new NativeMediaPlayer(url);
                    break;
                }
            }
        }
    }

    @Override
    public boolean init() {
        // False for an unknown type or after release, without calling into any player.
        return mPlayer != null && mPlayer.init();
    }

    @Override
    public void release() {
        synchronized (mReleaseLock) {
            // The addresses are cleared first, under the lock, so a bridge already running stops
            // calling native code before the player is torn down.
            mOnCompleteCallbackAddr = 0;
            mOnErrorCallbackAddr = 0;
            mOnPreparedCallbackAddr = 0;
            if(mPlayer != null) {
                // The inner player's callbacks are set to null before its release, so it no longer
                // holds the bridges that point back to this wrapper.
                mPlayer.setOnCompleteCallback(null);
                mPlayer.setOnErrorCallback(null);
                mPlayer.setOnPreparedCallback(null);
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    @Override
    public void play() {
        if(mPlayer != null) {
            mPlayer.play();
        }
    }

    @Override
    public void pause() {
        if(mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if(mPlayer != null) {
            mPlayer.resume();
        }
    }

    @Override
    public void seekTo(float ms) {
        if(mPlayer != null) {
            mPlayer.seekTo(ms);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        if(mPlayer != null) {
            mPlayer.setLooping(isLooping);
        }
    }

    /**
     * Java-object callbacks are not forwarded; only the address-taking overloads below connect
     * player events.
     */
    @Override
    public void setOnPreparedCallback(OnPreparedCallback callback) {

    }

    @Override
    public void setOnCompleteCallback(OnCompleteCallback callback) {

    }

    @Override
    public void setOnErrorCallback(OnErrorCallback callback) {

    }

    @Override
    public void setVolume(float left, float right) {
        if (mPlayer != null) {
            mPlayer.setVolume(left, right);
        }
    }

    @Override
    public float getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public float getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public boolean isLooping() {
        return mPlayer != null && mPlayer.isLooping();
    }

    @Override
    public void setPlayrate(float playrate) {
        if (mPlayer != null) {
            mPlayer.setPlayrate(playrate);
        }
    }

    @Override
    public int[] getVideoSize() {
        // Returned as width 0 and height 0 when there is no player.
        int[] sizeDefault = {0, 0};
        return mPlayer != null ? mPlayer.getVideoSize() : sizeDefault;
    }

    @Override
    public boolean hasFirstVideoFrameArrived() {
        return mPlayer != null && mPlayer.hasFirstVideoFrameArrived();
    }

    @Override
    public void render() {
        if (mPlayer != null) {
            mPlayer.render();
        }
    }

    @Override
    public int getVideoFrame() {
        return mPlayer != null ? mPlayer.getVideoFrame() : 0;
    }

    @Override
    public void setOnPreparedCallback(long callbackAddr) {
        // The address is stored before the bridge is attached, so the bridge reads the latest
        // value. With no player the address is kept but nothing fires.
        mOnPreparedCallbackAddr = callbackAddr;
        if(mPlayer != null) {
            mPlayer.setOnPreparedCallback(new OnPreparedCallback() {
                @Override
                public void onPrepared() {
                    synchronized (mReleaseLock) {
                        if(mOnPreparedCallbackAddr > 0) {
                            nativeCallOnPrepared(mOnPreparedCallbackAddr);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setOnCompleteCallback(long callbackAddr) {
        mOnCompleteCallbackAddr = callbackAddr;
        if(mPlayer != null) {
            mPlayer.setOnCompleteCallback(new OnCompleteCallback() {
                @Override
                public void onComplete() {
                    synchronized (mReleaseLock) {
                        if(mOnCompleteCallbackAddr > 0) {
                            nativeCallOnComplete(mOnCompleteCallbackAddr);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setOnErrorCallback(long callbackAddr) {
        mOnErrorCallbackAddr = callbackAddr;
        if(mPlayer != null) {
            mPlayer.setOnErrorCallback(new OnErrorCallback() {
                @Override
                public void onError(int errCode, String description) {
                // Logging and the event report run outside the lock and whatever the stored
                // address is. For example, code 5 with description io reports {"code":5, "desc":
                // "io"}. Only the native call is gated.
                Log.e("cgemediaplayer", String.format("code:%d,desc:%s", errCode, description));
                    String message = String.format(Locale.US, "{\"code\":%d, \"desc\": \"%s\"}", errCode, description);
                    CGEEventLogger.report("magicGiftPlayError", message);
                    synchronized (mReleaseLock) {
                        if(mOnErrorCallbackAddr > 0) {
                            nativeCallOnError(mOnErrorCallbackAddr, errCode, description);
                        }
                    }
                }
            });
        }
    }

    /**
     * Implemented in native code; each receives an address registered through the setters above.
     */
    protected native void nativeCallOnPrepared(long callbackAddr);
    protected native void nativeCallOnError(long callbackAddr, int errCode, String description);
    protected native void nativeCallOnComplete(long callbackAddr);
}
