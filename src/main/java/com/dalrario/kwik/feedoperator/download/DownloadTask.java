/*
 * Runs one feed download for one DownloadItem. start registers with EventBus and posts a
 * DownloadTarget on its first call. On a PhotoCache hit it loads the cached video and finishes at
 * once; otherwise it asks PhotoDownloadManager to download from the item's CDN urls. Completion
 * and failure arrive through onVideoChanged, since the constructor registers the task in
 * VideoListenerRegistry, and matching VideoItem events supply the load start time. finish removes
 * the task from FeedDownloadManager and unregisters it, whereas a failure only unregisters, so a
 * later download call finds the same task and restarts it.
 */
package com.dalrario.kwik.feedoperator.download;

import android.os.SystemClock;

import com.dalrario.kwik.download.request.DownloadTarget;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.profile.download.PhotoCache;
import com.dalrario.kwik.profile.download.PhotoDownloadManager;
import com.dalrario.kwik.profile.download.listener.VideoListener;
import com.dalrario.kwik.profile.download.listener.VideoListenerRegistry;
import com.dalrario.kwik.profile.event.VideoItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("WeakerAccess")
public class DownloadTask implements VideoListener {
    private final DownloadItem spec;
    private final Feed feed;
    private final DownloadStatLogger logger;
    private Video video;
    private Disposable subscription;
    /**
     * Taken from the matching VideoItem event. It stays 0 until one arrives, and finish then logs
     * 0 as the elapsed time.
     */
    private long loadStartTime;
    private boolean started;

    public DownloadTask(Feed feed) {
        this(feed, RateSelector.createSpec(feed));
    }

    public DownloadTask(Feed feed, DownloadItem item) {
        this.feed = feed;
        this.spec = item;
        this.logger = new DownloadStatLogger(feed, item.rate, false);
        VideoListenerRegistry.addListener(this);
    }

    public void start() {
        // start can run again on a task that already exists, and registering twice would throw, so
        // the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        String rate = DownloadItem.rateName(spec.rate);
        // Captured before started is set so the callback knows whether to log a start, which
        // happens at most once per task.
        boolean restart = started;
        if (!started) {
            EventBus.getDefault().post(new DownloadTarget(FeedUtils.getPhotoId(feed)));
        }

        if (PhotoCache.getInstance().hasValidCache(spec.photoId, rate)) {
            // A cache hit logs the start with the watermark flag fixed to true and finishes
            // immediately.
            if (!restart) {
                logger.logStart(true);
            }
            video = PhotoCache.getInstance().loadVideo(spec.photoId, rate);

            finish(true);
        } else {
            List<String> urls = new ArrayList<>();
            for (CDNUrl cdnUrl : spec.urlItem.mUrls) {
                urls.add(cdnUrl.mUrl);
            }

            // onVideoLoaded only records the video; completion waits for onVideoChanged to report
            // status 4.
            subscription = PhotoDownloadManager.downloadVideo(spec.photoId, spec.user, rate, spec.cacheKey, urls,
                    spec.urlItem.mIsAuxiliary).subscribe(v -> {
                onVideoLoaded(restart, v);
            }, e -> {
                onError(e);
            });
        }

        started = true;
    }

    private void onVideoLoaded(boolean restart, Video video) {
        this.video = video;
        if (!restart) {
            logger.logStart(video.mHasWatermark);
        }
    }

    private void onError(Throwable throwable) {
        reportFailure();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoItem event) {
        // Events for other videos are ignored, since matching is by Video.equals.
        if (video != null && video.equals(event.video)) {
            loadStartTime = event.timestamp;
        }
    }

    private void finish(boolean download) {
        // With loadStartTime 1000 and elapsedRealtime 4500, elapsed is 3500.
        long elapsed = loadStartTime == 0 ? 0 : SystemClock.elapsedRealtime() - loadStartTime;
        logger.logFinish(download, elapsed);
        VideoListenerRegistry.removeListener(this);
        FeedDownloadManager.getInstance().remove(feed, spec);
        unregister();
    }

    private void reportFailure() {
        // The empty error text still produces "&error=" in the params.
        logger.logError("", video != null && video.mHasWatermark);
        unregister();
    }

    private void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onVideoChanged(Video video) {
        // Only the video this task loaded is handled, so updates arriving before the download
        // returns one are ignored.
        if (this.video != null && this.video.equals(video)) {
            int status = video.mStatus;
            // status 4 finishes the task, status 5 reports a failure
            switch (status) {
                case 4: {
                    finish(this.video.mHasWatermark);
                    break;
                }
                case 5: {
                    reportFailure();
                    break;
                }
                default:
                    break;
            }
        }
    }

}
