/*
 * Wraps one IjkMediaPlayer engine behind a synchronized lifecycle of prepare, start, pause, seek
 * and reset, and tracks readiness in the prepared and preparing flags. On first use, prepare
 * builds the engine from settings cached in fields such as volume, looping, surface and config. It
 * then installs wrapper listeners that update those flags and the buffering flag before forwarding
 * to the caller's listeners, opens the source and calls prepareAsync. start, pause, seekTo and
 * getCurrentPosition only reach the engine once preparation has finished. reset and releasePlayer
 * drop the engine, and the next prepare builds a new one.
 */
package com.dalrario.kwik.player;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.collection.ArrayMap;

import com.dalrario.kwik.media.preload.CachePreloadConfig;
import com.dalrario.util.task.NamedThreadFactory;
import com.kwai.cache.CacheSession;
import com.kwai.cache.CacheSessionListener;
import com.kwai.player.KwaiPlayerConfig;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class KwaiMediaPlayer {
    static {
        PlayerLogSetup.init();
    }

    private static KwaiPlayerConfig.Builder createConfigBuilder() {
        return new KwaiPlayerConfig.Builder();
    }

    /**
     * Shared by all instances; the cached pool creates threads on demand for the deferred release
     * in releasePlayer, so that native release work runs off the main thread.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("KwaiKSYMediaPlayer"));

    /**
     * Main-thread handler used to delay that release; reset drops all of its pending callbacks.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private IjkMediaPlayer player;

    /**
     * prepared and preparing are written both by the synchronized methods and by the engine's
     * callbacks, and are read through isPrepared and isPreparing, which also require a live
     * engine.
     */
    boolean prepared;
    boolean preparing;
    private boolean started;
    private boolean paused;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    /**
     * Volumes, buffer limit, screen-on and looping are held here and applied when prepare builds a
     * new engine; of these, only setVolume also pushes its value to an existing engine.
     */
    private float volumeLeft = 1.0f;
    private float volumeRight = 1.0f;
    /**
     * Passed unchanged to setBufferTimeMax on each newly built engine.
     */
    private long bufferTimeMax = 5;
    private boolean screenOnWhilePlaying = true;
    private boolean looping;
    private IMediaPlayer.OnCompletionListener completionListener;
    IMediaPlayer.OnPreparedListener preparedListener;
    IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private IMediaPlayer.OnLogEventListener logEventListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private CacheSessionListener cacheSessionListener;
    private CacheSession cacheSession;
    private String configJson = "";
    private IMediaPlayer.OnQosStatListener qosStatListener;
    /**
     * Set true on a buffering-start info event, and false on buffering-end or when the engine is
     * released.
     */
    private boolean buffering;

    public synchronized void prepare(String uri, IMediaPlayer.OnPreparedListener preparedListener, IMediaPlayer.OnErrorListener errorListener, boolean isLive) {
        prepare(uri, null, null, preparedListener, errorListener, isLive);
    }

    /**
     * The listeners are stored before the guard, so a repeat call while preparing or prepared
     * changes which callbacks receive the result without restarting preparation.
     */
    public synchronized void prepare(final String uriWithoutScheme, final String host, final String cacheKey, IMediaPlayer.OnPreparedListener preparedListener, IMediaPlayer.OnErrorListener errorListener, boolean isLive) {
        this.preparedListener = preparedListener;
        this.errorListener = errorListener;
        if (isPreparing() || isPrepared()) {
            return;
        }
        prepared = false;
        preparing = true;

        // Only on-demand sources use the cache; for example, isLive true gives hasCache false, so
        // the builder skips enableCache and no cache key is set.
        boolean hasCache = !isLive;

        // An existing engine is reused as is, so the cached field settings are applied only when
        // an engine is first built.
        if (player == null) {
            IjkMediaPlayer.Builder builder = new IjkMediaPlayer.Builder(com.dalrario.kwik.app.Activities.getContext());
            if (hasCache) {
                builder
                        .enableCache(true)
                        .setPreLoadDurationMs(1, CachePreloadConfig.getCachePreloadDurationMs());

            }
            player = builder.build();
            if (hasCache) {
                player.setCacheMode(0);
                player.setBufferedDataSourceType(1);
                player.setCacheKey(cacheKey);
                Log.d("CacheListener", "cacheKey:" + cacheKey);
                Log.d("CacheListener", "cache uri:" + uriWithoutScheme);
            }
            if (qosStatListener != null) {
                player.setOnPeriodicalQosStatListener(qosStatListener);
            }
            player.setLooping(looping);
            player.setVolume(volumeLeft, volumeRight);
            player.setBufferTimeMax(bufferTimeMax);
            player.setOnLogEventListener(logEventListener);
            player.setOnErrorListener(this.errorListener);
            player.setScreenOnWhilePlaying(screenOnWhilePlaying);
            player.setConfigJson(configJson);
            if (isLive) {
                KwaiPlayerConfig.Builder configBuilder = createConfigBuilder();
                player.setConfig(configBuilder.build());
            }
            // A Surface takes precedence; the SurfaceTexture is used only when no Surface is held.
            if (surface != null) {
                player.setSurface(surface);
            } else if (surfaceTexture != null) {
                player.setSurfaceTexture(surfaceTexture);
            }
        }

        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        player.setOnLogEventListener(new IMediaPlayer.OnLogEventListener() {

            @Override
            public void onLogEvent(IMediaPlayer iMediaPlayer, String s) {
                Log.e("ksylog", s);
            }
        });

        // These are set on every prepare, whether the engine is new or reused, so the forwarding
        // wrappers below always act on this instance's current fields.
        player.setOnVideoSizeChangedListener(videoSizeChangedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnSeekCompleteListener(seekCompleteListener);
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int infoExtra) {
                IMediaPlayer mp = iMediaPlayer;
                int id = what;
                int extra = infoExtra;
                // Tracks buffering before forwarding; every info event, including these two, is
                // still passed on to infoListener.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        buffering = true;
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        buffering = false;
                        break;
                }
                if (infoListener != null)
                    infoListener.onInfo(mp, id, extra);
                return false;
            }
        });
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Readiness is marked before the caller's callback runs, so start or seekTo called
                // from inside onPrepared already reach the engine.
                preparing = false;
                prepared = true;
                if (KwaiMediaPlayer.this.preparedListener != null)
                    KwaiMediaPlayer.this.preparedListener.onPrepared(mp);
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Any engine error clears both flags, so the guard no longer blocks a later
                // prepare call, which will then prepare the existing engine again.
                preparing = false;
                prepared = false;
                if (KwaiMediaPlayer.this.errorListener != null)
                    KwaiMediaPlayer.this.errorListener.onError(iMediaPlayer, what, extra);
                return true;
            }
        });
        try {
            // A non-empty host is sent as a Host header with the URI; otherwise the URI is opened
            // with no extra headers.
            if (!TextUtils.isEmpty(host)) {
                Map<String, String> headers = new ArrayMap<>();
                headers.put("Host", host);
                player.setDataSource(uriWithoutScheme, headers);
            } else {
                player.setDataSource(uriWithoutScheme);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (errorListener != null)
                errorListener.onError(player, 9999, 0);
            releasePlayer();
            return;
        }
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        // start-on-prepared 0 keeps the engine from playing once prepared, so playback begins only
        // through start().
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 0);
        // Live sources get a framedrop option, and on-demand sources get a min-frames option
        // instead.
        if (isLive) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 150);
        } else {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 200);
        }
        // Preparation completes asynchronously; the result arrives through the prepared or error
        // wrapper installed above.
        player.prepareAsync();
    }


    /**
     * Requires a live engine, so after releasePlayer this and isPreparing both return false
     * whatever the flags hold.
     */
    public synchronized boolean isPrepared() {
        return player != null && prepared;
    }

    public synchronized boolean isPreparing() {
        return player != null && preparing;
    }

    /**
     * Before preparation finishes, only the flags change; the engine is not started here.
     */
    public synchronized void start() {
        paused = false;
        started = true;
        if (player != null && isPrepared()) {
            player.start();
        }
    }

    public synchronized void pause() {
        paused = true;
        started = false;
        if (player != null && isPrepared()) {
            player.pause();
        }
    }

    /**
     * Listeners are cleared and the volume muted before releasePlayer, so callbacks fired during
     * stop and release find no caller listener; pending handler callbacks are dropped as well.
     */
    public synchronized void reset() {
        surface = null;
        mainHandler.removeCallbacksAndMessages(null);
        clearListeners();
        setVolume(0, 0);
        releasePlayer();
    }

    /**
     * The field is nulled first, so every query already sees no engine while the old one is being
     * stopped. stop and release are tried separately, so a failing stop still lets release run.
     */
    synchronized void releasePlayer() {
        final IjkMediaPlayer mp = player;
        player = null;
        if (mp != null) {
            if (isPreparing()) {
                // release once more on a worker thread after a pending prepare completes
                mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final IMediaPlayer iMediaPlayer) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                executor.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        iMediaPlayer.release();
                                    }
                                });
                            }
                        }, 200);
                    }
                });
            }
            try {
                mp.stop();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                mp.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The flags are reset whether or not an engine existed, for example after a failed
        // setDataSource.
        prepared = false;
        preparing = false;
        buffering = false;
    }

    public boolean isPlaying() {
        return player != null && isPrepared() && player.isPlaying();
    }

    /**
     * Not synchronized; the values are stored for the next engine and also pushed to the current
     * one, if there is one.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        volumeLeft = leftVolume;
        volumeRight = rightVolume;
        IjkMediaPlayer mp = player;
        if (mp != null) {
            mp.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Returns 0 while there is no prepared engine.
     */
    public synchronized long getCurrentPosition() {
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    /**
     * Seeks issued before preparation completes are dropped, not queued.
     */
    public synchronized void seekTo(long seekPosition) {
        if (isPrepared()) {
            player.seekTo(seekPosition);
        }
    }

    /**
     * Stored for future engines and applied to the current engine at once.
     */
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
        IjkMediaPlayer mp = player;
        if (mp != null) {
            mp.setOnCompletionListener(this.completionListener);
        }
    }

    /**
     * Only the caller-facing fields are nulled here; the engine's prepared and error wrappers stay
     * installed and find those fields null. The cache session is released and cleared only when an
     * engine exists.
     */
    private void clearListeners() {
        errorListener = null;
        preparedListener = null;
        cacheSessionListener = null;
        IjkMediaPlayer mp = player;
        if (mp != null) {
            mp.setOnInfoListener(null);
            mp.setOnVideoSizeChangedListener(null);
            mp.setOnCompletionListener(null);
            mp.setOnSeekCompleteListener(null);
            if (cacheSession != null) {
                cacheSession.release();
            }
            cacheSession = null;
        }
    }
}
