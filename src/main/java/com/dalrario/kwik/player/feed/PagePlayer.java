/*
 * Wraps a FeedPlayer for list pages, turning each feed play into a request the inner player can
 * use and a per-feed log listener that reports one video stat. play compares the feed against the
 * one already current: the same feed only re-notifies listeners and may restart, while a new feed
 * gets a fresh FeedLogListener. When a source has no URL, resolveSource builds one from the local
 * video cache, or else from the best CDN URL, and keeps it as the pending session that replay
 * plays again. Listeners added in the constructor keep a buffering flag, a looping rebuffer count
 * and the buffered time. The progress store, stop reason and play params should be set before play
 * so they reach the logs and position restore.
 */
package com.dalrario.kwik.player.feed;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.page.PlayParams;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.analytics.AnalyticsEvents;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.KsPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerEventAdapter;
import com.dalrario.kwik.player.PlayerEventHandler;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.kwik.player.PlayerLogSetup;
import com.dalrario.kwik.player.PlayerProxy;
import com.dalrario.kwik.player.PlayerStats;
import com.dalrario.kwik.player.core.PlayProgressStore;
import com.dalrario.kwik.cache.util.VideoCacheUtils;
import com.dalrario.kwik.cache.host.ResolvedUrl;
import com.dalrario.kwik.player.feed.stat.BaseLogListener;
import com.dalrario.kwik.player.feed.stat.CdnLogBundle;
import com.dalrario.kwik.player.feed.stat.EnterLogBundle;
import com.dalrario.kwik.player.feed.stat.VideoStatLogger.PreloadResult;
import com.dalrario.kwik.player.feed.stat.VideoStatLogger.PreloadStat;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kwai.cache.CacheSessionListener;
import com.kwai.player.debuginfo.KwaiPlayerDebugInfoView;
import com.kwai.video.ksprefetcher.PrefetchTask;
import com.kwai.video.ksprefetcher.VodPrefetcher;
import com.kwai.video.ksvodplayerkit.CacheReceipt;

/**
 * 列表页播放器代理
 */
public class PagePlayer extends PlayerProxy {
    /**
     * Feed now playing, compared by identity in play; release sets it back to null, so the next
     * play of any feed is treated as new.
     */
    private Feed currentFeed;
    /**
     * Last request and listener built by buildRequest; only that method sets it and release leaves
     * it alone, so replay can play it again after a release.
     */
    private PlaySession pendingSession;
    /**
     * True only while replay runs, which makes FeedLogListener.shouldReport return false so no
     * stat is reported during that release and rebind.
     */
    private volatile boolean restoring;
    /**
     * Used as the page name of the enter record in FeedLogListener.onPlay, as an empty string when
     * null.
     */
    private String sourceTag;

    /**
     * Passed to the stats as latency in FeedLogListener.onPrepare.
     */
    private int sourceType = 0;

    /**
     * Keeps where a feed's video was left when it is stopped; a later play of that feed goes on
     * from there once prepared. Null keeps nothing.
     */
    private PlayProgressStore progressStore;

    /**
     * Why the last video was stopped, as given by the page before stop. Goes into the next
     * playback's log params.
     */
    private int stopReason;

    /**
     * Where the page plays its feeds from. Null until the page sets it.
     */
    private PlayParams playParams;

    /**
     * Set by the listeners added in the constructor; every onPlay resets all four to false or
     * zero.
     */
    private boolean buffering;
    private int rebufferCount;
    private long bufferStartMs;
    private long bufferedTotalMs;

    static {
        // Runs once, when the class is first loaded, before any PagePlayer is built.
        PlayerLogSetup.init();
    }

    public PagePlayer(FeedPlayer player) {
        super(player);

        // buffering flag
        addPlayerListener(new PlayerListener(){
            // A new play starts its counters from zero, so the getters only cover the current
            // source.
            @Override
            public void onPlay(MediaSource request) {
                super.onPlay(request);
                buffering = false;
                rebufferCount = 0;
                bufferedTotalMs = bufferStartMs = 0;
            }

            @Override
            public void onInfo(int what, int extra) {
                super.onInfo(what, extra);
                // Info code 701 sets the buffering flag and 702 clears it; any other code leaves
                // it unchanged.
                if (what == 701) {
                    buffering = true;
                } else if (what == 702) {
                    buffering = false;
                } else if (what == 10101) {
                    // Code 10101 is counted only while looping, so a video that does not loop
                    // always reports zero.
                    if (player.isLooping()) {
                        rebufferCount++;
                    }
                }
            }

            @Override
            public void onPrepared() {
                super.onPrepared();
                // Seeks to the saved position only once the player is prepared; a seek before that
                // point would have nothing to act on.
                restoreProgress();
            }

            @Override
            public boolean shouldAutoPlay() {
                return false;
            }
        });

        // Sends the play-finished analytics event at most once per play.
        addPlayerListener(new PlayLogListener(this));

        // accumulates the time spent on the current source
        addEventListener(new PlayerEventAdapter(){
            @Override
            public void onSourceChanged(CacheReceipt session) {
                super.onSourceChanged(session);
                // Opens a timing window when the source changes; pause, completion and most stops
                // close it and add its length to the total.
                bufferStartMs = SystemClock.elapsedRealtime();
            }

            @Override
            public void onPaused(CacheReceipt session) {
                super.onPaused(session);
                accumulateBufferedTime();
            }

            @Override
            public void onStopped(CacheReceipt session) {
                super.onStopped(session);
                // Stops whose reason code calls for a retry leave the window open, so the retry's
                // time counts toward the same window.
                if (!CacheSessionListener.Util.needRetryOnThisStopReasonCode(session.mStopReason)) {
                    accumulateBufferedTime();
                }
            }

            @Override
            public void onCompleted(CacheReceipt session) {
                super.onCompleted(session);
                accumulateBufferedTime();
            }

            private void accumulateBufferedTime() {
                // Zero means no window is open, so a second close after the first adds nothing.
                if (bufferStartMs != 0) {
                    bufferedTotalMs += SystemClock.elapsedRealtime() - bufferStartMs;
                    bufferStartMs = 0;
                }
            }

            @Override
            public boolean isEnabled() {
                return false;
            }
        });
    }

    public boolean isBuffering() {
        return buffering;
    }

    /**
     * 循环播放重新渲染次数
     *
     * @return 次数
     */
    public int getRebufferCount() {
        return rebufferCount;
    }

    /**
     * 缓冲总时长
     *
     * @return 时长，单位毫秒
     */
    public long getBufferedDurationMs() {
        // An open window is added live: with 1,200 ms already totalled and a window opened 300 ms
        // ago, the result is 1,500.
        if (bufferStartMs != 0) {
            return bufferedTotalMs + SystemClock.elapsedRealtime() - bufferStartMs;
        } else if (bufferedTotalMs != 0) {
            return bufferedTotalMs;
        } else {
            return 0L;
        }
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public KwaiPlayerDebugInfoView.DebugInfoProvider getDebugInfo() {
        // Binds to the media player held at call time, so the provider keeps reading that instance
        // even if the player later changes.
        return ((KsPlayer) player).getKsPlayer().getKwaiMediaPlayer()::getDebugInfo;
    }

    @Override
    public void play(MediaSource source) {
        Feed feed = ((Feed) source.getExtra("key_feed"));
        // Feeds are compared by reference, so an equal but separate Feed object counts as a new
        // feed, and two null feeds count as the same.
        if (feed == currentFeed) {
            // For the current feed, only a source that is not enabled re-sends onPlay to every
            // listener; an enabled one is ignored and nothing is played.
            if (!source.isEnabled()) {
                int oldState = getState();
                for (PlayerEventHandler listener : getPlayerListeners()) {
                    listener.onPlay(source);
                }
                Log.i("FeedPlayer", "play url: " + source.getUrl() + ", " + oldState);
                // Calls start only when the state held before the listeners ran was 2 or 4.
                if (oldState == 2 || oldState == 4) {
                    start();
                }
            }
            return;
        }

        // The new listener is also stored on the source, so buildRequest can carry it over into
        // the request it builds.
        currentFeed = feed;
        FeedLogListener listener = new FeedLogListener(this, feed);
        addPlayerListener(listener);
        source.putExtra("key_feed_log_listener", listener);
        super.play(source);
    }

    @Override
    public void replay() {
        // The flag must be set before release so that no stat is reported for this release and
        // rebind.
        restoring = true;
        release();
        if (pendingSession != null) {
            bindSession(pendingSession);
            currentFeed = ((Feed) pendingSession.request.getExtra("key_feed"));
            // Goes straight to the inner player, which skips this class's same-feed check and the
            // new listener that play would add.
            player.play(pendingSession.request);
        }
        restoring = false;
    }

    @Override
    public MediaSource resolveSource(MediaSource request) {
        // A source that already has a URL is used as it is; an empty URL is built from the feed
        // when the player is supported, and otherwise the call throws.
        return !TextUtils.isEmpty(request.getUrl())
                ? request
                : player.isSupported()
                ? buildRequest(request)
                : throwUnsupportedError();
    }

    /**
     * Declared to return MediaSource so it can sit in the conditional expression of resolveSource;
     * it never returns.
     */
    private MediaSource throwUnsupportedError() {
        throw new UnsupportedOperationException("unsupport player");
    }

    public void setProgressStore(PlayProgressStore progressStore) {
        this.progressStore = progressStore;
    }

    public void setStopReason(int stopReason) {
        this.stopReason = stopReason;
    }

    public void setPlayParams(PlayParams playParams) {
        this.playParams = playParams;
    }

    /**
     * Leaves the current video: where it was is kept in the progress store, then the player is
     * released.
     */
    public void stop() {
        // The position is saved before release because release clears currentFeed; with no store
        // or no current feed, the player is only released.
        if (progressStore != null && currentFeed != null) {
            progressStore.saveProgress(FeedUtils.getPhotoId(currentFeed), getCurrentPosition(), this);
        }
        release();
    }

    /**
     * Goes on with a paused video.
     */
    public void resume() {
        start();
    }

    private void restoreProgress() {
        if (progressStore == null || currentFeed == null) {
            return;
        }
        Long position = progressStore.getProgress(FeedUtils.getPhotoId(currentFeed));
        // A missing or zero position does not seek, so the video starts from the beginning.
        if (position != null && position > 0) {
            seekTo(position);
        }
    }

    @Override
    public void release() {
        super.release();
        // Clearing the feed here is what makes the next play of that same feed take the new-feed
        // path.
        currentFeed = null;
    }

    @Override
    public void transferTo(FeedPlayer player) {
        if (!(player instanceof PagePlayer)) {
            throw new IllegalStateException("player must be FeedPlayer");
        }
        // Only the inner player of the target PagePlayer is handed to the superclass, and any
        // other FeedPlayer type throws.
        super.transferTo(((PagePlayer) player).player);
    }

    private MediaSource buildRequest(MediaSource source) {
        PlaySession session = new PlaySession();
        Feed feed = ((Feed) source.getExtra("key_feed"));

        // The source must carry a non-null feed under key_feed, since its photo is read without a
        // check.
        boolean hitCache = true;
        // A local cached file is preferred; the CDN URL is used only when there is no local path,
        // and the cache-hit flag records which one was chosen.
        String playerUrl = VideoCacheUtils.getLocalVideoPath(FeedUtils.getRateItemsOrDefault(feed));
        if (playerUrl == null) {
            hitCache = false;
            playerUrl = FeedUtils.getBestCdnUrl(feed).mUrl;
        }
        // The cached length becomes the request size, and the size is 0 when none is known.
        Long cachedLength = getCachedLength(feed.mPhoto.mId);

        CdnLogBundle cdnLogBundle = new CdnLogBundle();
        cdnLogBundle.cacheHit = hitCache;

        // The model is the first adaptation set entry, or null when the feed has none; the enter
        // bundle and log listener are copied over from the incoming source.
        session.request = new MediaSource.MediaSourceBuilder(feed.mPhoto.mId, playerUrl)
                .setSize(cachedLength != null ? cachedLength : 0L)
                .setEnabled(source.isEnabled())
                .setCacheKey(VideoCacheUtils.buildCacheKey(playerUrl))
                .setModel(CollectionUtils.isEmpty(feed.mPhoto.mAdaptationSet) ? null : feed.mPhoto.mAdaptationSet[0])
                .putExtra("key_feed", feed)
                .putExtra("key_feed_cdn_log_bundle", cdnLogBundle)
                .putExtra("key_feed_enter_log_bundle", source.getExtra("key_feed_enter_log_bundle"))
                .putExtra("key_feed_log_listener", source.getExtra("key_feed_log_listener"))
                .build();
        // Holds the listener that play put on the source, which is null when play did not add one.
        session.listener = (FeedLogListener) source.getExtra("key_feed_log_listener");
        // Saved so that replay can rebuild and play this same request.
        pendingSession = session;
        bindSession(session);
        return session.request;
    }

    private void bindSession(PlaySession session) {
        Feed feed = ((Feed) session.request.getExtra("key_feed"));
        // A session without a listener gets a new one for its feed before the listener is added.
        if (session.listener == null) {
            session.listener = new FeedLogListener(this, feed);
        }
        addPlayerListener(session.listener);
    }

    /**
     * 播放器日志监听器
     */
    class FeedLogListener extends BaseLogListener {
        /**
         * Feed whose playback this listener logs; it is fixed when the listener is created.
         */
        private final Feed feed;

        /**
         * Set by onPlay; a listener that never saw onPlay removes itself in onPrepare without
         * reporting.
         */
        private boolean started;
        /**
         * Enter-page record built in onPlay; onPrepare fills its params with the log params.
         */
        private ClientPageMessage logRecord;

        /**
         * Cache-hit flag copied in onDataSourceReady, later written to the log params as
         * is_cached.
         */
        private boolean cached;

        FeedLogListener(FeedPlayer player, Feed feed) {
            super(player);
            this.feed = feed;
        }

        @Override
        public void onPlay(MediaSource request) {
            super.onPlay(request);
            started = true;
            stats.setSessionId(FeedUtils.getPhotoId(feed));

            // The request must carry an enter bundle, since its fields are read without a null
            // check.
            EnterLogBundle enterBundle = (EnterLogBundle) request.getExtra("key_feed_enter_log_bundle");
            // 进入方式
            stats.setUiPosition(enterBundle.enterMode);
            // 进入页面的参数
            logRecord = new ClientPageMessage();
            logRecord.category = 4;
            logRecord.page = enterBundle.sourceType;
            logRecord.pageName = StringUtils3.toStringOrEmpty(sourceTag);
            stats.setEnterBundle(logRecord);
            stats.setBeginTime(enterBundle.startMs);
            stats.setPlayStartMs(enterBundle.endMs);

            PlayerStats playStats = new PlayerStats();
            playStats.clickTime = System.currentTimeMillis();
            playStats.videoId = FeedUtils.getPhotoId(feed);
            // Modes 1 to 5 map to names, and any other mode is logged as "unknown".
            playStats.enterAction = enterSourceName(enterBundle.enterMode);
            PagePlayer.this.player.setPlayStats(playStats);
        }

        @Override
        public void onDataSourceReady(MediaSource request) {
            super.onDataSourceReady(request);
            CdnLogBundle bundle = (CdnLogBundle) request.getExtra("key_feed_cdn_log_bundle");
            // Cache info is optional; without it the switch count, seq number, status and HTTP DNS
            // fields keep their earlier values.
            stats.setHitCache(bundle.cacheHit);
            cached = bundle.cacheHit;
            ResolvedUrl info = bundle.cacheInfo;
            if (info != null) {
                stats.setSwitchCount(info.rateUrlItem.mSwitchCount);
                stats.setSeqNum(info.rateUrlItem.mSeqNum);
                stats.setStatus(info.rateUrlItem.mRate);
                stats.applyHttpDnsInfo(info.ip);
            }

            if (request.isEnabled()) {
                Log.d("FeedPlayer", "preload: " + FeedUtils.getPhotoId(feed) + ", " + request.getUrl());
            }
        }

        @Override
        public void onPrepare(FeedPlayer.Hook hook, MediaSource request) {
            // Only a listener that saw onPlay fills in its logs and reports through the
            // superclass, which then removes it.
            if (started) {
                LogParams log = buildCachedLog(0L);
                logRecord.params = log.toString();
                stats.setLatency(sourceType);
                // The preload stat is set only when the prefetcher is initialized, and its result
                // stays null when no task exists for this photo.
                if (VodPrefetcher.getInstance().isInitialized()) {
                    PrefetchTask task = VodPrefetcher.getInstance().getTask(feed.mPhoto.mId);
                    PreloadStat stat = new PreloadStat();
                    if (task != null) {
                        stat.mPreloadResult = new PreloadResult();
                        stat.mPreloadResult.mPreloadmode = task.getSource().getSourceType();
                        stat.mPreloadResult.mPreloadUrl = task.getUrl();
                        stat.mPreloadResult.mFillPreload = task.getMode() == 3;
                    }
                    stats.setPreloadStat(stat);
                }
                super.onPrepare(hook, request);
            } else {
                // Detaches an unused listener so it does not pile up on the player.
                player.removePlayerListener(this);
            }
        }

        /**
         * Adds the cache flag from onDataSourceReady, the given cached duration, the last stop
         * reason and the page's feed position to the feed's log params.
         */
        private LogParams buildCachedLog(long cachedPos) {
            // The feed position is -1 when the page has set no play params.
            return FeedUtils.buildLogParams(feed).copy()
                    .put("is_cached", cached)
                    .put("cached_duration", cachedPos)
                    .put("stop_reason", stopReason)
                    .put("feed_position", playParams != null ? playParams.feedPosition : -1)
                    .build();
        }

        @Override
        protected boolean shouldReport() {
            // Stays false for as long as replay runs.
            return !restoring;
        }

        private String enterSourceName(int mode) {
            switch (mode) {
                case 1: return "click";
                case 2: return "slide_down";
                case 3: return "slide_up";
                case 4: return "click_pre";
                case 5: return "auto_click";
                default: return "unknown";
            }
        }

        @Override
        public boolean shouldAutoPlay() {
            return false;
        }
    }

    /**
     * Pairs a built request with its log listener so that replay can bind and play both again.
     */
    private static class PlaySession {
        MediaSource request;
        FeedLogListener listener;
    }

    /**
     * Sends AnalyticsEvents.logVideoPlayFinished for the feed of the current play, at most once
     * per play.
     */
    public static class PlayLogListener extends PlayerListener {
        private final FeedPlayer player;
        private Feed feed;
        private boolean reported;

        public PlayLogListener(FeedPlayer player) {
            this.player = player;
        }

        @Override
        public void onPlay(MediaSource request) {
            super.onPlay(request);
            feed = ((Feed) request.getExtra("key_feed"));
            // A new play makes the event reportable again.
            reported = false;
        }

        @Override
        public void onCompletion() {
            super.onCompletion();
            // While looping, completion is skipped here and onInfo code 10101 reports the event
            // instead.
            if (!player.isLooping()) {
                reportStat();
            }
        }

        @Override
        public void onInfo(int what, int extra) {
            // Unlike the other overrides, this one does not call super.
            if (what == 10101 && player.isLooping()) {
                reportStat();
            }
        }

        @Override
        public void onPrepare(FeedPlayer.Hook hook, MediaSource request) {
            reported = false;
        }

        private void reportStat() {
            // The flag is set even when the feed is null, so a null feed stops any report until
            // the next onPlay or onPrepare.
            if (!reported) {
                reported = true;
                if (feed != null) {
                    AnalyticsEvents.logVideoPlayFinished(feed, 0);
                }
            }
        }

        @Override
        public boolean shouldAutoPlay() {
            return false;
        }
    }
}
