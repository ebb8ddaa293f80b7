package org.wysaid.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import org.wysaid.nativePort.CGEMediaPlayerInterface;

/**
 * A CGE player on android.media.MediaPlayer. A video player decodes into an external (OES)
 * texture that it creates in init(), so init() and render() run on the GL thread; an audio player
 * has no texture. play() before the player is prepared starts it once it is.
 */
public class SystemMediaPlayer implements CGEMediaPlayerInterface {
    private static final String LOG_TAG = "libCGE_java";

    private final String mUrl;
    private final boolean mAudioOnly;
    private MediaPlayer mPlayer;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private int mTexture;
    private boolean mPrepared;
    private boolean mPlayWhenPrepared;
    private boolean mLooping;
    private float mPlayrate = 1.0f;
    private volatile boolean mFrameAvailable;
    private boolean mFirstFrameArrived;
    private OnPreparedCallback mOnPreparedCallback;
    private OnCompleteCallback mOnCompleteCallback;
    private OnErrorCallback mOnErrorCallback;

    public SystemMediaPlayer(String url, boolean audioOnly) {
        mUrl = url;
        mAudioOnly = audioOnly;
    }

    @Override
    public boolean init() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mUrl);
        } catch (Exception e) {
            Log.e(LOG_TAG, "SystemMediaPlayer: cannot open " + mUrl + ": " + e);
            mPlayer.release();
            mPlayer = null;
            return false;
        }
        if (!mAudioOnly) {
            int[] texture = new int[1];
            GLES20.glGenTextures(1, texture, 0);
            mTexture = texture[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            mSurfaceTexture = new SurfaceTexture(mTexture);
            mSurfaceTexture.setOnFrameAvailableListener(surfaceTexture -> mFrameAvailable = true);
            mSurface = new Surface(mSurfaceTexture);
            mPlayer.setSurface(mSurface);
        }
        mPlayer.setLooping(mLooping);
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mPlayrate != 1.0f) {
                applyPlayrate();
            }
            if (mOnPreparedCallback != null) {
                mOnPreparedCallback.onPrepared();
            }
            if (mPlayWhenPrepared) {
                mp.start();
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            if (mOnCompleteCallback != null) {
                mOnCompleteCallback.onComplete();
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mOnErrorCallback != null) {
                mOnErrorCallback.onError(what, "MediaPlayer error, extra " + extra);
            }
            return true;
        });
        mPlayer.prepareAsync();
        return true;
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
            mTexture = 0;
        }
    }

    @Override
    public void play() {
        mPlayWhenPrepared = true;
        if (mPrepared) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        mPlayWhenPrepared = false;
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    public void resume() {
        play();
    }

    @Override
    public void seekTo(float ms) {
        if (mPrepared) {
            mPlayer.seekTo((int) ms);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        mLooping = isLooping;
        if (mPlayer != null) {
            mPlayer.setLooping(isLooping);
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
        if (mPlayer != null) {
            mPlayer.setVolume(left, right);
        }
    }

    @Override
    public float getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public float getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    @Override
    public void setPlayrate(float playrate) {
        mPlayrate = playrate;
        if (mPrepared) {
            applyPlayrate();
        }
    }

    private void applyPlayrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean playing = mPlayer.isPlaying();
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(mPlayrate));
            if (!playing) {
                // Setting the speed starts a paused player.
                mPlayer.pause();
            }
        }
    }

    @Override
    public int[] getVideoSize() {
        if (!mPrepared || mAudioOnly) {
            return new int[]{0, 0};
        }
        return new int[]{mPlayer.getVideoWidth(), mPlayer.getVideoHeight()};
    }

    @Override
    public boolean hasFirstVideoFrameArrived() {
        return mFirstFrameArrived;
    }

    @Override
    public void render() {
        if (mSurfaceTexture != null && mFrameAvailable) {
            mFrameAvailable = false;
            mSurfaceTexture.updateTexImage();
            mFirstFrameArrived = true;
        }
    }

    @Override
    public int getVideoFrame() {
        return mTexture;
    }

    /**
     * Native callbacks reach a built-in player only through CGEMediaPlayerWrapper, which sets Java
     * callbacks on it instead; an address given here directly is not called.
     */
    @Override
    public void setOnPreparedCallback(long callbackAddr) {
    }

    @Override
    public void setOnCompleteCallback(long callbackAddr) {
    }

    @Override
    public void setOnErrorCallback(long callbackAddr) {
    }
}
