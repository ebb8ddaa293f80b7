/*
 * Pages through the poster gallery API 20 items at a time, continuing from the cursor of the
 * latest loaded page, and stores each page under one cache key for an hour. A separate cache
 * observable serves that stored page and fails when none exists. Both the network path and the
 * cache path are padded so that each takes at least 350 ms.
 */
package com.dalrario.kwik.mediapick.loader;

import android.os.SystemClock;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.mediapick.api.ApiProvider;
import com.dalrario.kwik.mediapick.model.MediaCoverInfo;
import com.dalrario.kwik.mediapick.response.MediaPickResponse;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.retrofit.transform.ResponseMapFunction;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.cache.CacheManager;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class PosterGalleryLoader extends BasePager<MediaPickResponse, MediaCoverInfo> {
    /**
     * One hour, 3,600,000 ms, added to the load's start time to give the cache expiry.
     */
    private static final long CACHE_DURATION = TimeUnit.HOURS.toMillis(1);

    // Keeps a load from finishing in less than 350 ms
    void ensureMinimumDelay(long startTime) {
        long loadDuration = SystemClock.elapsedRealtime() - startTime;
        if (loadDuration < 350) {
            try {
                // Example: a cache read that took 40 ms sleeps 310 ms; an interruption is
                // reported, not rethrown.
                Thread.sleep(350 - loadDuration);
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    protected Observable<MediaPickResponse> createObservable() {
        long t = SystemClock.elapsedRealtime();
        long expireAt = CACHE_DURATION + t;
        MediaPickResponse oldResponse = getLatestPage();
        // With no previous page the cursor is null, which requests the first page.
        String cursor = oldResponse != null ? oldResponse.getCursor() : null;
        return ApiProvider.getGalleryApi().fetchGalleryPage(cursor, 20).map(new ResponseMapFunction<>())
                .doOnNext(response -> cachePosters(expireAt, response))
                .doOnNext(response -> onPageLoaded(t, response));
    }

    /**
     * Every page overwrites the same key, so the cache holds only the most recently loaded page,
     * not the accumulated list.
     */
    private static void cachePosters(long expireAt, MediaPickResponse response) {
        CacheManager.put("poster_gallery_cache", response, MediaPickResponse.class, expireAt);
    }

    private void onPageLoaded(long t, MediaPickResponse newItems) {
        // Runs after the cache write, so the padding includes the time that write took.
        ensureMinimumDelay(t);
    }

    @Override
    protected Observable<MediaPickResponse> createCacheObservable() {
        long t = SystemClock.elapsedRealtime();
        return Observable.fromCallable(() -> readCachedPosters(t)).subscribeOn(AppSchedulers.WORKER);
    }

    @Override
    protected boolean useCache() {
        return true;
    }

    private MediaPickResponse readCachedPosters(long t) throws Exception {
        MediaPickResponse cache = CacheManager.get("poster_gallery_cache", MediaPickResponse.class);
        if (cache == null) {
            // Throwing makes the cache observable end in an error instead of emitting an empty
            // response.
            throw new Exception("no cache.");
        }
        // The delay applies only on a hit; a miss fails at once.
        ensureMinimumDelay(t);
        return cache;
    }
}
