/*
 * Wraps a Kwai IKSVodPlayer behind FeedPlayer, building a new native player for each play call and
 * tracking an integer state from 0 (idle) to 7 (released). Native error, prepared, size and info
 * callbacks are reposted through ThreadUtils3.post and then dispatched to PlayerEventHandler
 * listeners inside a lock on this object, and each dispatch returns early once state is 7. play
 * releases any earlier player, resets state and calls handlePrepare, which builds and configures
 * the native player before prepareAsync. release detaches the callbacks, lets listeners queue work
 * on an ActionQueue, runs that work and releases the native player asynchronously. Volume, looping
 * and play stats are kept in fields so they can be applied to each new native player.
 */
package com.dalrario.kwik.player;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.VideoPlayInfo;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.UrlUtils;
import com.kwai.video.ksvodplayerkit.KSVodPlayerBuilder;
import com.kwai.video.ksvodplayerkit.CacheReceipt;
import com.kwai.video.ksvodplayerkit.KSVodPlayerListeners;
import com.kwai.video.ksvodplayerkit.IKSVodPlayer;
import com.kwai.video.ksvodplayerkit.KSVodVideoContext;
import com.kwai.video.ksvodplayerkit.c.VodManifest;
import com.kwai.video.ksvodplayerkit.c.VodRepresentation;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.kwai_player.Util;

/**
 * The synchronized methods and the reposted dispatch blocks share this instance's monitor, so a
 * dispatch cannot run in the middle of play, release or another synchronized call.
 */
final public class KsPlayer implements FeedPlayer {
    /**
     * handlePrepare unmutes this dispatcher and registers it as the native event listener;
     * detachListeners mutes it before unregistering it. It also holds the two internal adapters
     * added in initCallbacks.
     */
    private final CacheListenerDispatcher listeners = new CacheListenerDispatcher();
    /**
     * Copy-on-write iteration works on a snapshot, so a listener may add or remove listeners from
     * inside a callback without a ConcurrentModificationException.
     */
    private final List<PlayerEventHandler> playerListeners = new CopyOnWriteArrayList<>();
    // 0 idle, 1 initialized, 2 prepared, 3 started, 4 paused, 5 completed, 6 error, 7 released
    private int state = 0;
    /**
     * Stored so handlePrepare can apply them to every new native player; release zeroes the native
     * volume but leaves these fields as they are.
     */
    private float leftVolume = 1;
    private float rightVolume = 1;
    /**
     * Highest read ratio seen so far, in the range 0 to 1 for normal stats; release sets it back
     * to 0.
     */
    private double maxProgress;
    /**
     * Null before the first prepare and after release; handlePrepare builds a new instance on each
     * play.
     */
    private IKSVodPlayer ksPlayer;
    private DataSourceResolver dataSourceResolver;
    /**
     * handlePrepare may replace this with the resolver's result, so replay plays the resolved
     * source.
     */
    private MediaSource dataSource;
    private boolean looping;
    /**
     * Set by seekTo; cleared by info code 10100, by a critical error and by release.
     */
    private boolean seeking;
    private Surface surface;
    private PlayerStats playStats;
    /**
     * Set when setSurface hands a surface to a native player in states 1 to 6; cleared in release.
     */
    private boolean surfaceAttached;
    /**
     * Written by the first internal adapter on every progress event.
     */
    private boolean atEnd;

    @Override
    public Object getPlayer() {
        // Returns the native player, which is null before preparation and after release.
        return getKsPlayer();
    }

    public KsPlayer() {
        // The callback objects are built once here, so the same instances are attached to every
        // native player that handlePrepare creates.
        initCallbacks();
    }

    /**
     * Turns each representation, in order, into a VodRepresentation with its average and maximum
     * bitrate, size and its CDN URLs in their listed order, and copies the duration. Example: two
     * representations with two and one URLs give a manifest of two entries whose URL lists hold
     * two and one strings.
     */
    private static VodManifest toVodSource(VideoPlayInfo natureVideo) {
        VodManifest vodManifest = new VodManifest();
        LinkedList<VodRepresentation> list = new LinkedList<>();
        for (VideoPlayInfo.Representation representation : natureVideo.mRepresentation) {
            List<String> urls = new ArrayList<>();
            for (CDNUrl url : representation.mUrls) {
                urls.add(url.mUrl);
            }

            VodRepresentation representationData = new VodRepresentation(representation.mAvgBitrate, representation.mMaxBitrate, representation.mWidth, representation.mHeight, 1.0F, urls);
            list.add(representationData);

        }
        vodManifest.mDuration = natureVideo.mDuration;
        vodManifest.mRepresentations = list;
        return vodManifest;
    }

    private void initCallbacks() {
        // Method references are stored in fields so detachListeners and handlePrepare work with
        // the same listener objects.
        errorHandler = KsPlayer.this::onPlayerError;
        prepareHandler = KsPlayer.this::onPrepared;
        videoSizeHandler = KsPlayer.this::onVideoSizeChanged;
        infoHandler = KsPlayer.this::onInfo;
        // Tracks atEnd; returning false from isEnabled keeps transferTo from copying this adapter
        // to another player.
        addEventListener(new PlayerEventAdapter() {
            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public void onProgress(CacheReceipt playerStats) {
                super.onProgress(playerStats);
                // Becomes true once the bytes read reach the total, and stays false for earlier stats.
                atEnd = playerStats.mBytesReadFromSource >= playerStats.mBytesTotal;
            }
        });

        // Reposts progress and completion events, then reports them to the handlers under the
        // lock; isEnabled is false here too, so transferTo skips it.
        addEventListener(new PlayerEventAdapter() {

            @Override
            public void onProgress(CacheReceipt playerStats) {
                super.onProgress(playerStats);
                // The report runs later through ThreadUtils3.post, so the released check is made
                // when the task runs, not when the event arrived.
                ThreadUtils3.post(() -> reportProgress(playerStats));
            }

            private void reportProgress(CacheReceipt playerStats) {
                synchronized (KsPlayer.this) {
                    if (state == 7) {
                        return;
                    }
                    for (PlayerEventHandler listener : playerListeners) {
                        // Only the highest ratio seen is reported, so seeking backwards never
                        // lowers the percentage; release resets it to 0. Example: 30 of 120 bytes
                        // gives 0.25, reported as 25.
                        double progress = playerStats.mBytesReadFromSource / (double) playerStats.mBytesTotal;
                        // With mBytesTotal of 0 and nothing read, the double division gives NaN,
                        // which fails this comparison, so the earlier maximum is reported again.
                        if (maxProgress < progress) {
                            maxProgress = progress;
                        }
                        // The cast truncates, so 0.999 reports 99; 100 appears only at a full read
                        // or from reportCompleted.
                        listener.onProgress((int) (maxProgress * 100));
                    }
                }
            }

            @Override
            public void onCompleted(CacheReceipt playerStats) {
                super.onCompleted(playerStats);
                ThreadUtils3.post(this::reportCompleted);
            }

            // Sends 100 to every handler without changing maxProgress.
            private void reportCompleted() {
                synchronized (KsPlayer.this) {
                    if (state == 7) {
                        return;
                    }
                    for (PlayerEventHandler listener : playerListeners) {
                        listener.onProgress(100);
                    }
                }
            }

            @Override
            public boolean isEnabled() {
                return false;
            }
        });
    }

    /**
     * Assigned in initCallbacks; the field declaration after the constructor is legal for instance
     * fields.
     */
    private KSVodPlayerListeners.OnErrorListener errorHandler;
    /**
     * Logs at once but dispatches later, under the lock, through dispatchError.
     */
    private void onPlayerError(int what, int extra) {
        Log.i("KwikVodPlayer", String.format("onError what:%d extra:%d", what, extra));
        ThreadUtils3.post(() -> dispatchError(what, extra));
    }

    private void dispatchError(int what, int extra) {
        synchronized (KsPlayer.this) {
            if (state == 7) {
                return;
            }
            // Only errors that Util classes as critical move the player to state 6 and clear
            // seeking; other errors reach the handlers with state unchanged. State 6 still counts
            // as active, so the getters keep querying the native player.
            if (Util.isCriticalErrorInMediaPlayer(what)) {
                state = 6;
                seeking = false;
            }
            BuglyLog.i("KwikVodPlayer", "onError: " + KsPlayer.this + ", " + ksPlayer + ", " + state);
            for (PlayerEventHandler listener : playerListeners) {
                listener.onError(what, extra);
            }
        }
    }

    private KSVodPlayerListeners.OnPreparedListener prepareHandler;
    private void onPrepared() {
        Log.i("KwikVodPlayer", "onPrepared");
        ThreadUtils3.post(this::dispatchPrepared);
    }

    /**
     * Moves any state except 7 to 2, which is what allows start to run.
     */
    private void dispatchPrepared() {
        synchronized (KsPlayer.this) {
            if (state == 7) {
                return;
            }
            state = 2;
            BuglyLog.i("KwikVodPlayer", "onPrepared: " + KsPlayer.this + ", " + ksPlayer + ", " + state);
            // A missing native player here is reported to Bugly, but the handlers are still told
            // the player is prepared.
            if(ksPlayer == null){
                Bugly.postCaughtException(new RuntimeException("mState: " + state));
            }
            for (PlayerEventHandler listener : playerListeners) {
                listener.onPrepared();
            }
        }
    }

    private KSVodPlayerListeners.OnVideoSizeChangedListener videoSizeHandler;
    /**
     * The sample aspect numerator and denominator are passed through unchanged.
     */
    private void onVideoSizeChanged(int width, int height, int sar_num, int sar_den) {
        Log.i("KwikVodPlayer", String.format("onVideoSizeChanged width:%d height:%d", width, height));
        ThreadUtils3.post(() -> dispatchVideoSizeChanged(width, height, sar_num, sar_den));
    }

    private void dispatchVideoSizeChanged(int width, int height, int sar_num, int sar_den) {
        synchronized (KsPlayer.this) {
            if (state == 7) {
                return;
            }
            for (PlayerEventHandler listener : playerListeners) {
                listener.onVideoSize(width, height, sar_num, sar_den);
            }
        }
    }

    private KSVodPlayerListeners.OnInfoListener infoHandler;
    private void onInfo(int what, int extra) {
        Log.i("KwikVodPlayer", String.format("onInfo what:%d extra:%d", what, extra));
        ThreadUtils3.post(() -> dispatchInfo(what, extra));
    }

    /**
     * Every handler gets the raw info first. Codes 10101 or 10208 then mean completion when not
     * looping, and code 10100 clears seeking and sends onResume. Example: 10208 while looping
     * matches neither branch, so the handlers get onInfo alone.
     */
    private void dispatchInfo(int what, int extra) {
        synchronized (KsPlayer.this) {
            if (state == 7) {
                return;
            }
            for (PlayerEventHandler listener : playerListeners) {
                listener.onInfo(what, extra);
            }
            if ((what == 10101 || what == 10208)
                    && !isLooping()) {
                if (state == 7) {
                    return;
                }
                // State 5 lets start play again from the completed state.
                state = 5;
                BuglyLog.i("KwikVodPlayer", "onCompletion: " + KsPlayer.this + ", " + ksPlayer + ", " + state);
                for (PlayerEventHandler listener : playerListeners) {
                    listener.onCompletion();
                }
            } else if (what == 10100) {
                if (state == 7) {
                    return;
                }
                seeking = false;
                for (PlayerEventHandler listener : playerListeners) {
                    listener.onResume();
                }

            }
        }
    }

    @Override
    public synchronized void play(MediaSource dataSource) {
        Log.i("KwikVodPlayer", String.format("play dataSource:%s, %s", dataSource.getUrl(), dataSource.isEnabled()));
        // Tears down the earlier native player first; release also releases and drops the stored
        // surface.
        release();
        this.dataSource = dataSource;
        // Resets a released or any other state to 0, because handlePrepare returns at once on
        // state 7.
        state = 0;
        BuglyLog.i("KwikVodPlayer", "play: " + KsPlayer.this + ", " + ksPlayer + ", " + state);
        for (PlayerEventHandler listener : playerListeners) {
            // Handlers hear onPlay only when the source's isEnabled() is false.
            if (!dataSource.isEnabled()) {
                listener.onPlay(dataSource);
            }
        }
        handlePrepare(dataSource);
    }

    @Override
    public void replay() {
        // Before any play, dataSource is null and play throws NullPointerException on its first
        // line.
        play(dataSource);
    }

    @Override
    public synchronized void release() {
        seeking = false;
        surfaceAttached = false;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        maxProgress = 0;
        // Returning early at 0 or 7 keeps repeated release calls from touching a native player
        // that is already gone.
        if (state == 0 || state == 7) {
            return;
        }
        // A missing native player in an active state is reported to Bugly and release stops here,
        // leaving state unchanged.
        if (ksPlayer == null) {
            Bugly.postCaughtException(new Exception("currentState = " + state));
            return;
        }
        // Only the native volume is zeroed; leftVolume and rightVolume stay as set, so the next
        // native player gets them back.
        ksPlayer.setVolume(0.0F, 0.0F);
        // Handlers receive the queue through onPrepare while the native player still exists; its
        // actions run only after the callbacks are detached and before releaseAsync.
        ActionQueue hook = new ActionQueue(this);
        for (PlayerEventHandler listener : playerListeners) {
            listener.onPrepare(hook, dataSource);
        }
        detachListeners();
        hook.runAll();
        hook.clearActions();
        // No completion callback is passed.
        ksPlayer.releaseAsync(null);
        Log.i("KwikVodPlayer", "\u300arelease\u300b: " + ksPlayer);
        Log.i("KwikVodPlayer", "\u300arelease stack trace\u300b: " + Log.getStackTraceString(new Throwable()));
        // State 7 makes every dispatch task still waiting in the queue return early.
        state = 7;
        ksPlayer = null;
        BuglyLog.i("KwikVodPlayer", "release: " + this + ", " + ksPlayer + ", " + state);
    }

    /**
     * Clears only the PlayerEventHandlers; the event adapters stay, whereas destroy clears both.
     */
    public void clearListeners() {
        playerListeners.clear();
    }

    /**
     * Needs a non-null native player; release checks this before calling.
     */
    private void detachListeners() {
        ksPlayer.setOnInfoListener(null);
        ksPlayer.setOnErrorListener(null);
        ksPlayer.setOnVideoSizeChangedListener(null);
        ksPlayer.setOnPreparedListener(null);
        listeners.mute();
        ksPlayer.setOnEventListener(null);
    }

    @Override
    public synchronized void start() {
        Log.i("KwikVodPlayer", String.format("start mCurrentState:%d", state));
        if (state == 2 || state == 4 || state == 5) {
            state = 3;
            for (PlayerEventHandler listener : playerListeners) {
                listener.onStart();
            }
            ksPlayer.start();
        }
    }

    @Override
    public synchronized void pause() {
        Log.i("KwikVodPlayer", String.format("pause mCurrentState:%d", state));
        if (state == 3) {
            state = 4;
            BuglyLog.i("KwikVodPlayer", "pause: " + KsPlayer.this + ", " + ksPlayer + ", " + state);
            for (PlayerEventHandler listener : playerListeners) {
                listener.onPause();
            }
            ksPlayer.pause();
        }
    }

    @Override
    public synchronized void destroy() {
        Log.i("KwikVodPlayer", String.format("destroy mCurrentState:%d", state));
        release();
        playerListeners.clear();
        listeners.clearListeners();
    }

    @Override
    public synchronized void addPlayerListener(PlayerEventHandler listener) {
        // Null and already present listeners are ignored; contains compares with equals.
        if (listener != null && !playerListeners.contains(listener)) {
            playerListeners.add(listener);
        }
    }

    @Override
    public synchronized void removePlayerListener(PlayerEventHandler listener) {
        playerListeners.remove(listener);
    }

    @Override
    public synchronized List<PlayerEventHandler> getPlayerListeners() {
        return playerListeners;
    }

    @Override
    public synchronized int getState() {
        return state;
    }

    @Override
    public synchronized boolean isLooping() {
        return looping;
    }

    @Override
    public synchronized void setLooping(boolean looping) {
        this.looping = looping;
        if (isActiveState()) {
            ksPlayer.setLooping(looping);
        }
    }

    @Override
    public synchronized long getCurrentPosition() {
        // Returns 0 in idle or released state, and also if the native player is missing.
        if (isActiveState() && ksPlayer != null) {
            return ksPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public synchronized float getFps() {
        // Returns 0 outside states 1 to 6.
        if (isActiveState()) {
            return ksPlayer.getKwaiMediaPlayer().getVideoAvgFps();
        }
        return 0;
    }

    @Override
    public synchronized String getStatJson() {
        // Returns an empty string outside states 1 to 6.
        if (isActiveState()) {
            return ksPlayer.getKwaiMediaPlayer().getVodStatJson();
        }
        return "";
    }

    @Override
    public synchronized long getDuration() {
        if (isActiveState()) {
            return ksPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public String getDataSource2() {
        IKSVodPlayer player = ksPlayer;
        return player == null ? null : player.getKwaiMediaPlayer().getDataSource();
    }

    /**
     * Stored values are applied at once in states 1 to 6 and again by handlePrepare for each new
     * native player.
     */
    public synchronized void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (isActiveState()) {
            ksPlayer.setVolume(left, right);
        }
    }

    @Override
    public synchronized boolean isPlaying() {
        // Only state 3 counts, so a paused or completed player reports false.
        return state == 3;
    }

    @Override
    public synchronized void seekTo(long pos) {
        if (isActiveState()) {
            Log.i("KwikVodPlayer", String.format("seekTo position:%d", pos));
            for (PlayerEventHandler listener : playerListeners) {
                listener.onSeek();
            }
            seeking = true;

            ksPlayer.seekTo(pos);
        } else {
            Log.i("KwikVodPlayer", String.format("seekTo position:%d in wrong state:%d", pos, state));
        }
    }

    @Override
    public synchronized void restart() {
        for (PlayerEventHandler listener : playerListeners) {
            listener.onStop();
        }
        if (ksPlayer != null) {
            // Seeks the native player directly, so onSeek is not sent and seeking is not set.
            ksPlayer.seekTo(0L);
        }

        start();
    }

    @Override
    public synchronized Surface getSurface() {
        return surface;
    }

    @Override
    public synchronized void setSurface(Surface surface) {
        Log.i("KwikVodPlayer", String.format("setSurface mCurrentState:%d surface:%s mediaPlayer: %s", state, surface, KsPlayer.this + ", " + ksPlayer));
        if (this.surface != null) {
            this.surface.release();
        }

        if (isActiveState()) {
            surfaceAttached = true;
            ksPlayer.setSurface(surface);
        }
        this.surface = surface;
    }

    @Override
    public void setPlayStats(PlayerStats stats) {
        playStats = stats;
        applyPlayStats();
    }

    @Override
    public synchronized boolean isSeeking() {
        return seeking;
    }

    @Override
    public synchronized void onAttach() {

    }

    @Override
    public synchronized boolean isAtEnd() {
        return atEnd;
    }

    /**
     * Not synchronized; null before preparation and after release.
     */
    public IKSVodPlayer getKsPlayer() {
        return ksPlayer;
    }

    @Override
    public synchronized void addEventListener(PlayerEventAdapter listener) {
        listeners.addListener(listener);
    }

    @Override
    public synchronized void removeEventListener(PlayerEventAdapter listener) {
        listeners.removeListener(listener);
    }

    @Override
    public synchronized void setDataSourceResolver(DataSourceResolver resolver) {
        dataSourceResolver = resolver;
    }

    @Override
    public void transferTo(FeedPlayer newPlayer) {
        if (!(newPlayer instanceof KsPlayer)) {
            throw new IllegalStateException("player must be KwikVodPlayer");
        }
        KsPlayer p = (KsPlayer) newPlayer;
        for (PlayerEventAdapter adapter : listeners.getListeners()) {
            if (adapter.isEnabled()) {
                p.listeners.addListener(adapter);
            }
        }
        for (PlayerEventHandler listener : playerListeners) {
            if (listener.shouldAutoPlay()) {
                p.playerListeners.add(listener);
            }
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    private boolean isActiveState() {
        // Every state from 1 to 6, that is, all but idle and released.
        return state == 1
                || state == 2
                || state == 3
                || state == 4
                || state == 5
                || state == 6;
    }

    /**
     * Order: mark initialized, resolve the source, build from a local path, a URL or a manifest,
     * apply the stored settings, attach the callbacks, post onDataSourceReady and only then call
     * prepareAsync.
     */
    private void handlePrepare(MediaSource model) {
        if (state == 7) {
            return;
        }
        if (state == 0) {
            state = 1;
        }
        if (dataSourceResolver != null) {
            // The resolver receives the source passed in, and its result replaces the field that
            // the rest of this method reads.
            dataSource = dataSourceResolver.resolve(model);
        }
        KSVodPlayerBuilder builder = new KSVodPlayerBuilder(Activities.getContext()).setEnterType(KSVodPlayerBuilder.VodPlayEnterType.CLICK);
        if (isLocalFile()) {
            // When any URL is a file URL, the path of the first representation's first URL is
            // used.
            String path = Uri.parse(dataSource.getModel().mRepresentation.get(0).mUrls.get(0).mUrl).getPath();
            builder.setDataSource(path);
        } else {
            // With no model, the plain URL is used; otherwise toVodSource builds a manifest.
            if (dataSource.getModel() == null) {
                builder.setDataSource(dataSource.getUrl());
            } else {
                builder.setManifest(toVodSource(dataSource.getModel()));
            }
        }
        // PlayerConfig.enabled is read on every prepare, so a change applies from the next play.
        builder.setHardwareDecode(PlayerConfig.enabled);
        ksPlayer = builder.build();
        BuglyLog.i("KwikVodPlayer", "handlePrepare: " + KsPlayer.this + ", " + ksPlayer + ", " + state);
        ksPlayer.setVolume(leftVolume, rightVolume);
        ksPlayer.setLooping(looping);
        // Runs here because applyPlayStats does nothing while the native player is null.
        applyPlayStats();
        if (!surfaceAttached) {
            ksPlayer.setSurface(surface);
        }
        // QUIC is turned on when a CDN host of the source appears in the configured hints.
        ksPlayer.setUseQuic(hasCdnHint());
        ksPlayer.setOnErrorListener(errorHandler);
        ksPlayer.setOnVideoSizeChangedListener(videoSizeHandler);
        ksPlayer.setOnPreparedListener(prepareHandler);
        ksPlayer.setOnInfoListener(infoHandler);
        // Unmuting comes before registration, the reverse of detachListeners.
        listeners.unmute();
        ksPlayer.setOnEventListener(listeners);

        // Posted rather than called inline; notifyDataSourceReady neither takes the lock nor
        // checks for state 7.
        ThreadUtils3.post(KsPlayer.this::notifyDataSourceReady);

        // Called last, so the settings and callbacks are in place before preparation starts.
        ksPlayer.prepareAsync();

        Log.i("KwikVodPlayer", "\u300aprepare\u300b: " + ksPlayer);
        Log.i("KwikVodPlayer", "\u300aprepare stack trace\u300b: " + Log.getStackTraceString(new Throwable()));
    }

    private void notifyDataSourceReady() {
        for (PlayerEventHandler listener : playerListeners) {
            listener.onDataSourceReady(dataSource);
        }
    }

    private boolean isLocalFile() {
        if (dataSource.getModel() == null) {
            return false;
        }

        for (VideoPlayInfo.Representation representation : dataSource.getModel().mRepresentation) {
            for (CDNUrl url : representation.mUrls) {
                if (url.mUrl.startsWith("file://")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches each non-empty URL host as a substring of the string form of the QUIC or Aegon
     * hints. Example: host v1.cdn with quic hints [v1.cdn, v2.cdn] returns true; with no model or
     * no config it returns false.
     */
    private boolean hasCdnHint() {
        AppConfigResponse.QuicConfig quicConfig = AppConfigStore.getQuicConfig();
        if (dataSource.getModel() == null) {
            return false;
        }
        if (quicConfig == null) {
            return false;
        }
        List<VideoPlayInfo.Representation> representations = dataSource.getModel().mRepresentation;
        // Null hints become empty strings, which the isEmpty checks then skip.
        String quicHints = quicConfig.mQuicHints != null ? quicConfig.mQuicHints.toString() : "";
        String aegonHints = quicConfig.mAegonHints != null ? quicConfig.mAegonHints.toString() : "";
        for (VideoPlayInfo.Representation representation : representations) {
            for (CDNUrl url : representation.mUrls) {
                String host = UrlUtils.getHost2(url.mUrl);
                if (TextUtils.isEmpty(host)) {
                    continue;
                }
                // && binds tighter than ||, so each hint string is tested separately against the
                // host.
                if (!TextUtils.isEmpty(quicHints) && quicHints.contains(host)
                        || !TextUtils.isEmpty(aegonHints) && aegonHints.contains(host)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs both a native player and stats; the five fields are copied into a new video context on
     * each call.
     */
    private void applyPlayStats() {
        if (ksPlayer == null || playStats == null) {
            return;
        }
        KSVodVideoContext statsInfo = new KSVodVideoContext();
        statsInfo.mClickTime = playStats.clickTime;
        statsInfo.mEnterAction = playStats.enterAction;
        statsInfo.mVideoId = playStats.videoId;
        statsInfo.mVideoProfile = playStats.videoProfile;
        statsInfo.mExtra = playStats.extra;
        ksPlayer.setVideoContext(statsInfo);
    }
}
