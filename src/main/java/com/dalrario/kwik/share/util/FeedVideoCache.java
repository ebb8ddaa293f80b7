/*
 * Finds or produces a local copy of a feed's video and emits it as a FeedUrl whose watermark flag
 * tells the caller whether the file already carries a watermark. Two files named from the photo id
 * in the app files directory are checked first, the watermarked one before the plain one.
 * Otherwise the url picker is polled every 500 ms until it yields a url. A local file is passed
 * through, and a remote url is exported from the player cache into one of those two files, chosen
 * by the watermark flag. The polling path delivers on the main scheduler.
 */
package com.dalrario.kwik.share.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.player.CacheDownloader;
import com.dalrario.kwik.cache.util.VideoCacheUtils;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.feedurl.FeedUrl;
import com.dalrario.kwik.util.feedurl.FeedUrlPicker;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.UrlUtils;
import com.kwai.cache.CacheTask;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class FeedVideoCache {

    public static Observable<FeedUrl> getVideoForFeed(Feed feed, RxLoadingTransformer.LoadingOptions loadingOptions) {
        // These are the same files the export writes to, so a finished export is found here
        // directly on the next call.
        File watermarkFile = new File(AppDirectories.getFilesDir(), FeedUtils.getPhotoId(feed) + "_cache_with_watermark.mp4");
        if (watermarkFile.exists()) {
            return Observable.just(new FeedUrl(watermarkFile.getAbsolutePath(), true));
        }

        File cacheFile = new File(AppDirectories.getFilesDir(), FeedUtils.getPhotoId(feed) + "_cache.mp4");
        if (cacheFile.exists()) {
            return Observable.just(new FeedUrl(cacheFile.getAbsolutePath(), false));
        }

        Observable<Long> timer = Observable.interval(500, TimeUnit.MILLISECONDS, KwaiSchedulers.ASYNC);
        // A null loadingOptions skips the loading transformer.
        if (loadingOptions != null) {
            timer = timer.compose(new RxLoadingTransformer<>(loadingOptions));
        }
        // On each tick the picker is asked again. An empty url while offline ends the stream with
        // an error, an empty url while online waits for the next tick, and take(1) stops polling
        // at the first non-empty url.
        return timer.map(num -> FeedVideoCache.buildResultForFeed(feed, num))
                .doOnNext(FeedVideoCache::checkNetworkAvailable)
                .filter(FeedVideoCache::hasCachePath)
                .take(1)
                .flatMap(feedUrl -> downloadIfRemote(watermarkFile, cacheFile, feedUrl))
                .observeOn(KwaiSchedulers.MAIN);
    }

    private static FeedUrl buildResultForFeed(Feed feed, Long l) {
        return FeedUrlPicker.pickUrl(feed);
    }

    private static void checkNetworkAvailable(FeedUrl feedUrl) {
        if (TextUtils.isEmpty(feedUrl.url) && !NetworkUtil.isNetworkConnected()) {
            throw new IllegalStateException("network unavailable");
        }
    }

    private static boolean hasCachePath(FeedUrl feedUrl) {
        return !TextUtils.isEmpty(feedUrl.url);
    }

    private static ObservableSource<FeedUrl> downloadIfRemote(File watermarkFile, File cacheFile, FeedUrl feedUrl) {
        String cache = feedUrl.url;
        // A non-network url that names an existing file is already local and needs no export.
        if (!URLUtil.isNetworkUrl(cache) && new File(cache).exists()) {
            return Observable.just(feedUrl);
        }
        // Example: a url flagged watermark is exported to the _cache_with_watermark.mp4 file,
        // otherwise to _cache.mp4.
        return exportNativeCache(cache, VideoCacheUtils.buildCacheKey(cache),
                feedUrl.watermark ? watermarkFile.getAbsolutePath() : cacheFile.getAbsolutePath())
                .map(f -> setCachedPath(feedUrl, f));
    }

    /**
     * Mutates and returns the same FeedUrl; url keeps the remote address while localPath gets the
     * exported file, which FeedShareFileGenerator prefers.
     */
    private static FeedUrl setCachedPath(FeedUrl feedUrl, String path) {
        feedUrl.localPath = path;
        return feedUrl;
    }

    private static Observable<String> exportNativeCache(String url, String key, String storePath) {
        return Observable.create(emitter -> {
            runCacheTask(url, key, storePath, emitter);
        });
    }

    /**
     * Each listener outcome releases the task first and then signals exactly once: the store path
     * followed by completion, or an error carrying the failure code or the cancellation.
     */
    private static void runCacheTask(String url, String key, String storePath, ObservableEmitter<String> emitter) {
        CacheTask task = CacheDownloader.createTask(url, key, UrlUtils.getHost2(url), storePath);
        task.run(new CacheTask.CacheTaskListener() {
            @Override
            public void onSuccessful() {
                task.releaseAsync();
                emitter.onNext(storePath);
                emitter.onComplete();
            }

            @Override
            public void onFailed(int errorCode) {
                task.releaseAsync();
                emitter.onError(new RuntimeException("fail to export native cache: " + errorCode));
            }

            @Override
            public void onCancelled() {
                task.releaseAsync();
                emitter.onError(new RuntimeException("cancel export native cache"));
            }
        });
    }

}
