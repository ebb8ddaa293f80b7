/*
 * Drives video preloading for the detail pager. Given a page position, it either starts that
 * page's player in preload mode or hands a batch of later videos to a shared background
 * prefetcher. When the player path is used, listeners on the player wait for enough bytes, a pause
 * or completion, then submit prefetch tasks for the positions after it. They detach once real
 * playback starts or stops. Settings come from the app config store and are reloaded when a
 * cold-start config event arrives. Photo ids that reached the buffering threshold are remembered
 * so callers can ask whether a photo is already loaded.
 */
package com.dalrario.kwik.detail.preload

import android.net.Uri
import android.os.SystemClock
import android.util.Log
import com.google.gson.GsonBuilder
import com.dalrario.bugly.Bugly
import com.dalrario.kwik.AppConfigStore
import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.detail.DetailFeed
import com.dalrario.kwik.detail.pager.DetailPageAdapter
import com.dalrario.kwik.detail.presenter2.DetailPageComponents
import com.dalrario.kwik.feed.follow.FeedUtils
import com.dalrario.kwik.init.module.StartupConfigInitModule
import com.dalrario.kwik.model.VideoPlayInfo
import com.dalrario.kwik.model.Feed
import com.dalrario.kwik.player.FeedPlayer
import com.dalrario.kwik.player.MediaSource
import com.dalrario.kwik.player.PlayerConfig
import com.dalrario.kwik.player.PlayerEventAdapter
import com.dalrario.kwik.player.PlayerListener
import com.dalrario.kwik.player.PlayerLogSetup
import com.dalrario.kwik.player.prefetch.KsPrefetcherAdaptationItem
import com.dalrario.kwik.player.prefetch.KsPrefetcherVideoAdaptation
import com.kwai.logger.KwaiLogger
import com.kwai.video.ksprefetcher.LogSink
import com.kwai.video.ksprefetcher.PrefetchBase
import com.kwai.video.ksprefetcher.PrefetchLogger
import com.kwai.video.ksprefetcher.VodPrefetcher
import com.kwai.video.ksprefetcher.source.MultiRateSource
import com.kwai.video.ksprefetcher.source.PrefetchSource
import com.kwai.video.ksvodplayerkit.CacheReceipt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object DetailPreloader {
    /**
     * The disable flag, fallback flag, preload count and load threshold are all read from this
     * field at call time, so a replacement by onEvent affects the next call.
     */
    private var preloadConfig = AppConfigStore.getPreloadConfig()
    // Ids of photos whose video has already been buffered enough
    private val photoIds = ArrayList<String>()

    /**
     * Runs once, on first access of the object: it routes prefetcher logs, starts the shared
     * prefetcher with the application context and subscribes to config events, which needs onEvent
     * below to stay public and annotated.
     */
    init {
        PlayerLogSetup.init()
        PrefetchLogger.setLogSink(object : LogSink {
            private val tag: String = "KSPrefetcherLogger"

            // Verbose messages go only to logcat; the other levels go to both the app logger and
            // logcat.
            override fun verbose(key: String?, value: String?) {
                Log.v(tag, "$key: $value")
            }

            override fun info(key: String?, value: String?) {
                KwaiLogger.getLogger(tag).info(key, value)
                Log.i(tag, "$key: $value")
            }

            override fun warn(key: String?, value: String?) {
                KwaiLogger.getLogger(tag).warn(key, value)
                Log.w(tag, "$key: $value")
            }

            // Only key and value are logged; the throwable is not forwarded to either sink.
            override fun error(key: String?, value: String?, ex: Throwable?) {
                KwaiLogger.getLogger(tag).error(key, value)
                Log.e(tag, "$key: $value")
            }

            override fun debug(key: String?, value: String?) {
                KwaiLogger.getLogger(tag).debug(key, value)
                Log.d(tag, "$key: $value")
            }
        })
        VodPrefetcher.getInstance().start(Activities.getAppContext(), null)
        // Prefetcher status messages share the DetailPlay tag with the preload decisions below, so
        // one logcat filter shows both.
        VodPrefetcher.getInstance().setCallback(PrefetchBase.Callback { message ->
            Log.i("DetailPlay", message.toString())
        })
        EventBus.getDefault().register(this)

        // The low-performance flag is copied into the global player config here and again on each
        // config update.
        PlayerConfig.enabled = preloadConfig.mEnableLowPerformanceMode
    }

    /**
     * BACKGROUND mode delivers the event off the main thread; the reloaded config applies from the
     * next preload call onward.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: StartupConfigInitModule.ColdStartConfigUpdateEvent) {
        preloadConfig = AppConfigStore.getPreloadConfig()
        PlayerConfig.enabled = preloadConfig.mEnableLowPerformanceMode
    }

    @JvmStatic
    fun cancelAllPreloads() {
        // Both public entry points only clear queued prefetch tasks; neither stops a player that
        // preloadVideo has started.
        removeAllPreloadTasks()
    }

    @JvmStatic
    fun releasePreloads() {
        removeAllPreloadTasks()
    }

    @JvmStatic
    fun preloadVideo(adapter: DetailPageAdapter, position: Int) {
        // Nothing happens if preloading is disabled, the position is out of range, the item yields
        // no feed, or the photo has no adaptation set. With fallback on, the queue starts at the
        // position itself. Otherwise a video item is opened on a player and its listeners later
        // queue from position + 1, while a non-video item queues from position + 1 at once.
        if (preloadConfig.mDisablePreload) {
            return
        }

        val itemCount = adapter.itemCount
        if (position >= itemCount) {
            Log.i("DetailPlay", "preload position > itemCount")
            return
        }
        // A null tab item gives a null feed, which ends the call without logging.
        val feed = if (position < itemCount) (adapter.getTabItem(position) as DetailFeed?)?.feed else null
        if (feed != null) {
            Log.i("DetailPlay", "preload video position: $position")
            val adaptationSet = feed.mPhoto.mAdaptationSet
            if (adaptationSet == null || adaptationSet.size == 0) {
                return
            }

            if (preloadConfig.mPlayerFallbackToPrefetcher) {
                submitPreloadTasks(adapter, position)
            } else {
                if (FeedUtils.isVideo(feed)) {
                    val player = getPlayerAt(adapter, position)
                    // The builder receives empty strings for its two arguments; the feed itself
                    // travels as the key_feed extra together with the preload flag.
                    val dataSource = MediaSource.MediaSourceBuilder("", "")
                            .setEnabled(true)
                            .setPreload(true)
                            .putExtra("key_feed", feed)
                            .build()
                    // Listeners are attached before play so progress reported right after play
                    // reaches them.
                    attachPrefetchListeners(player, adapter, feed, position)
                    player.play(dataSource)
                } else {
                    submitPreloadTasks(adapter, position + 1)
                }
            }
        }
    }

    /**
     * Prefers the player of a live view holder bound to this position; holders are weak
     * references, so cleared ones are skipped. If none matches, a new recycler player is created
     * and used for the preload.
     */
    private fun getPlayerAt(adapter: DetailPageAdapter, position: Int): FeedPlayer {
        adapter.holders.forEach {
            it.get()?.let {
                if (it.position == position && position != -1) {
                    return (it.context as DetailPageComponents).player as FeedPlayer
                }
            }
        }

        return adapter.createPlayerForRecycler()
    }

    private fun attachPrefetchListeners(player: FeedPlayer, adapter: DetailPageAdapter, feed: Feed, position: Int) {
        // Turns buffering progress into one prefetch submission for the following items. Each
        // callback that submits also removes this listener.
        val playerEventListener = object : PlayerEventAdapter() {
            override fun onProgress(progress: CacheReceipt?) {
                super.onProgress(progress)
                markPhotoLoaded(progress, feed)
                // Prefetch the following items once 1 MB has been read or the whole source is read
                if ((progress?.mBytesReadFromSource ?: 0L) >= 1024 * 1024 || progress?.mBytesReadFromSource == progress?.mBytesTotal) {
                    Log.i("DetailPlay", "[$position] onProgress mBytesReadFromSource > 1M: start prefetching")
                    player.removeEventListener(this)
                    submitPreloadTasks(adapter, position + 1)
                }
            }

            // A pause or completion submits the next items however many bytes were read.
            override fun onPaused(progress: CacheReceipt?) {
                super.onPaused(progress)
                markPhotoLoaded(progress, feed)
                player.removeEventListener(this)
                Log.i("DetailPlay", "[$position] onFragmentCompleted: start prefetching")
                submitPreloadTasks(adapter, position + 1)
            }

            override fun onCompleted(progress: CacheReceipt?) {
                super.onCompleted(progress)
                markPhotoLoaded(progress, feed)
                player.removeEventListener(this)
                Log.i("DetailPlay", "[$position] onCompleted: start prefetching")
                submitPreloadTasks(adapter, position + 1)
            }
        }
        player.addEventListener(playerEventListener)
        player.addPlayerListener(object : PlayerListener() {
            // Once real playback starts or stops, queued prefetches are dropped and both listeners
            // detach, so later progress on this player submits nothing.
            override fun onStart() {
                super.onStart()
                Log.i("DetailPlay", "onStart cache = $playerEventListener")
                removeAllPreloadTasks()
                player.removeEventListener(playerEventListener)
                player.removePlayerListener(this)
            }

            override fun onStop() {
                super.onStop()
                Log.i("DetailPlay", "onRelease cache = $playerEventListener")
                removeAllPreloadTasks()
                player.removeEventListener(playerEventListener)
                player.removePlayerListener(this)
            }
        })
    }

    @JvmStatic
    fun addLoadedPhoto(photoId: String) {
        photoIds.add(photoId)
    }

    @JvmStatic
    fun isPhotoLoaded(photoId: String): Boolean {
        return photoIds.contains(photoId)
    }

    @JvmStatic
    fun isBufferedEnough(progress: CacheReceipt?): Boolean {
        if (progress == null) {
            return false
        }
        val bytesRead = progress.mBytesReadFromSource
        val bytesTotal = progress.mBytesTotal
        return bytesRead > 0 && bytesRead == bytesTotal || bytesRead > preloadConfig.mPlayerLoadThreshold
    }

    private fun markPhotoLoaded(progress: CacheReceipt?, feed: Feed) {
        if (isBufferedEnough(progress)) {
            val id = feed.mPhoto.mId
            addLoadedPhoto(id)
        }
    }

    /**
     * Does nothing unless the adapter's fragment is resumed. It clears the queue first so only the
     * batch starting at position is pending, then unpauses the prefetcher.
     */
    private fun submitPreloadTasks(adapter: DetailPageAdapter, position: Int) {
        val fragment = adapter.fragment
        if (!fragment.isResumed) {
            return
        }
        removeAllPreloadTasks()
        VodPrefetcher.getInstance().addTasks(buildPreloadTasks(adapter, position))
        VodPrefetcher.getInstance().setPaused(false)
    }

    private fun removeAllPreloadTasks() {
        // Removal is timed, and a call over 300 ms is reported to the crash reporter as a caught
        // exception without throwing.
        val start = SystemClock.elapsedRealtime()
        VodPrefetcher.getInstance().removeAllTasks(false)
        val cost = SystemClock.elapsedRealtime() - start
        if (cost > 300) {
            Bugly.postCaughtException(Exception("removeAllPreloadTasks cost = $cost"))
        }
        Log.i("DetailPlay", "removeAllPreloadTasks")
    }

    /**
     * Walks forward from position, adding one multi-rate source per video item until mPreloadCount
     * videos are collected or the list ends. Non-video items are skipped without using up the
     * count. Example: with a count of 2 and items video, image, video, tasks are built for the
     * first and third.
     */
    private fun buildPreloadTasks(adapter: DetailPageAdapter, position: Int): List<PrefetchSource> {
        var position = position
        val tasks = ArrayList<PrefetchSource>()
        val itemCount = adapter.itemCount
        if (position >= itemCount) {
            return tasks
        }
        var preloadCount = preloadConfig.mPreloadCount

        while (position < itemCount && preloadCount > 0) {
            val detailFeed = adapter.getTabItem(position) as DetailFeed?
            if (FeedUtils.isVideo(detailFeed?.feed)) {
                preloadCount--
                val feed = detailFeed!!.feed
                val photo = feed.mPhoto
                val adaptationResponse = photo.mAdaptationSet
                // HTML escaping is off so characters such as & and = in URLs stay literal in the
                // JSON.
                val json = GsonBuilder().disableHtmlEscaping().create().toJson(toPrefetchAdaptation(adaptationResponse))
                tasks.add(MultiRateSource(photo.mId, json, 1))
            }
            position++
        }

        return tasks
    }

    /**
     * Copies each item's duration as a string, plus each representation's bitrates, size, preload
     * length and first URL. Host and cache key are derived from that first URL.
     */
    private fun toPrefetchAdaptation(adaptationItems: Array<VideoPlayInfo>): KsPrefetcherVideoAdaptation {
        val adaptation = KsPrefetcherVideoAdaptation()
        adaptation.mAdaptationSet = ArrayList()

        for (adaptionItem in adaptationItems) {
            val adaptationSet = KsPrefetcherAdaptationItem()
            adaptationSet.mDuration = adaptionItem.mDuration.toString()
            adaptationSet.mRepresentations = ArrayList()
            for (sourceRepresentation in adaptionItem.mRepresentation) {
                val representation = KsPrefetcherAdaptationItem.Representation()
                representation.mAvgBitrate = sourceRepresentation.mAvgBitrate
                representation.mMaxBitrate = sourceRepresentation.mMaxBitrate
                representation.mHeight = sourceRepresentation.mHeight
                representation.mWidth = sourceRepresentation.mWidth
                // Each representation needs at least one URL, because an empty list throws here.
                representation.mUrl = sourceRepresentation.mUrls[0].mUrl
                representation.mHost = Uri.parse(representation.mUrl).host
                representation.mDownloadLen = sourceRepresentation.mPreloadSize
                representation.mCacheKey = com.kwai.video.ksvodplayerkit.d.CacheKeyUtils.getCacheKey(representation.mUrl)
                adaptationSet.mRepresentations.add(representation)
            }
            adaptation.mAdaptationSet.add(adaptationSet)
        }
        return adaptation
    }
}
