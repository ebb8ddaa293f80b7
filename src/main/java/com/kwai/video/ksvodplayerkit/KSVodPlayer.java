package com.kwai.video.ksvodplayerkit;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;

import com.kwai.cache.AcCallBackInfo;
import com.kwai.cache.AwesomeCacheCallback;
import com.kwai.cache.CacheSessionListener;
import com.kwai.video.ksvodplayerkit.b.KSVodLogger;
import com.kwai.video.ksvodplayerkit.c.VodRepresentation;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IKwaiMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The kit's player over one IjkMediaPlayer: it picks the url to play, caches the source under
 * its cache key, and turns the media player's and the cache's callbacks into the kit's.
 */
class KSVodPlayer implements IKSVodPlayer {
    private static final String TAG = "KSVodPlayer";

    private final IjkMediaPlayer player;
    private final String playUrl;
    private final KSVodPlayerBuilder.VodPlayEnterType enterType;
    private volatile KSVodPlayerListeners.OnErrorListener errorListener;
    private volatile KSVodPlayerListeners.OnInfoListener infoListener;
    private volatile KSVodPlayerListeners.OnPreparedListener preparedListener;
    private volatile KSVodPlayerListeners.OnVideoSizeChangedListener videoSizeListener;
    private volatile KSVodEventListener eventListener;

    KSVodPlayer(KSVodPlayerBuilder builder) {
        enterType = builder.enterType;
        playUrl = builder.url != null ? builder.url : pickUrl(builder.manifest.mRepresentations.get(0));
        player = new IjkMediaPlayer.Builder(builder.context).enableCache(true).build();
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", builder.hardwareDecode ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        player.setCacheKey(com.kwai.video.ksvodplayerkit.d.CacheKeyUtils.getCacheKey(playUrl));
        player.setOnPreparedListener(mp -> {
            KSVodPlayerListeners.OnPreparedListener listener = preparedListener;
            if (listener != null) {
                listener.onPrepared();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            KSVodLogger.info(TAG, "error " + what + ", " + extra + " playing " + playUrl);
            KSVodPlayerListeners.OnErrorListener listener = errorListener;
            if (listener != null) {
                listener.onError(what, extra);
            }
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            KSVodPlayerListeners.OnInfoListener listener = infoListener;
            if (listener != null) {
                listener.onInfo(what, extra);
            }
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
            KSVodPlayerListeners.OnVideoSizeChangedListener listener = videoSizeListener;
            if (listener != null) {
                listener.onVideoSizeChanged(width, height, sarNum, sarDen);
            }
        });
        player.setAwesomeCacheCallback(new AwesomeCacheCallback() {
            @Override
            public void onSessionProgress(AcCallBackInfo info) {
                KSVodEventListener listener = eventListener;
                if (listener != null) {
                    listener.onProgress(CacheReceipt.from(info));
                }
            }

            @Override
            public void onDownloadPaused(AcCallBackInfo info) {
                KSVodEventListener listener = eventListener;
                if (listener != null) {
                    listener.onPaused(CacheReceipt.from(info));
                }
            }

            @Override
            public void onDownloadResumed(AcCallBackInfo info) {
                KSVodEventListener listener = eventListener;
                if (listener != null) {
                    listener.onResumed(CacheReceipt.from(info));
                }
            }

            @Override
            public void onDownloadFinish(AcCallBackInfo info) {
                KSVodEventListener listener = eventListener;
                if (listener == null) {
                    return;
                }
                // A download that read the whole source completes; any other end is a stop.
                if (info.stopReason == CacheSessionListener.STOP_REASON_FINISHED) {
                    listener.onCompleted(CacheReceipt.from(info));
                } else {
                    listener.onStopped(CacheReceipt.from(info));
                }
            }
        });
    }

    /**
     * The representation's first url that is not empty, in the order the manifest gives them.
     */
    static String pickUrl(VodRepresentation representation) {
        for (String url : representation.mUrls) {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        throw new IllegalStateException("representation without url");
    }

    String getPlayUrl() {
        return playUrl;
    }

    @Override
    public void prepareAsync() {
        try {
            player.setDataSource(playUrl);
            player.prepareAsync();
        } catch (Exception e) {
            KSVodLogger.error(TAG, "prepare failed: " + playUrl, e);
            KSVodPlayerListeners.OnErrorListener listener = errorListener;
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_IO, 0);
            }
        }
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setUseQuic(boolean quic) {
        String config = KSVodPlayerCoreInitConfig.quicConfig();
        if (quic && !TextUtils.isEmpty(config)) {
            player.setConfigJson(config);
        }
    }

    @Override
    public void setVideoContext(KSVodVideoContext statsInfo) {
        if (statsInfo == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("click_time", statsInfo.mClickTime);
            json.put("enter_type", enterType.name());
            json.put("enter_action", statsInfo.mEnterAction);
            json.put("video_id", statsInfo.mVideoId);
            json.put("video_profile", statsInfo.mVideoProfile);
            json.put("extra", statsInfo.mExtra);
            player.setAppQosStatJson(json.toString());
        } catch (JSONException e) {
            KSVodLogger.error(TAG, "stats info", e);
        }
    }

    @Override
    public void setOnErrorListener(KSVodPlayerListeners.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(KSVodPlayerListeners.OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnPreparedListener(KSVodPlayerListeners.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(KSVodPlayerListeners.OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    @Override
    public void setOnEventListener(KSVodEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void releaseAsync(KSVodPlayerListeners.OnReleasedListener listener) {
        errorListener = null;
        infoListener = null;
        preparedListener = null;
        videoSizeListener = null;
        eventListener = null;
        player.releaseAsync(qos -> {
            if (listener != null) {
                listener.onReleased();
            }
        });
    }

    @Override
    public IKwaiMediaPlayer getKwaiMediaPlayer() {
        return player;
    }
}
