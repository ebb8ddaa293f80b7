/*
 * Loads the video or image album list for a pager, answering from a one-minute cache when an entry
 * exists and otherwise from device storage. createObservable chains a cache read and a storage
 * load, and the per-load flag cacheHit lets only the first usable result reach the subscriber.
 * Storage results are written back under a videoMode-specific key. Without storage permission an
 * empty list is emitted and neither source is touched.
 */
package com.dalrario.kwik.mediapick.loader;

import android.util.Pair;

import com.dalrario.kwik.model.Album;
import com.dalrario.kwik.model.response.AlbumListResponse;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.util.AlbumUtils;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.cache.CacheManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class AlbumListLoader extends BasePager<AlbumListResponse, Album> {
    /**
     * Lifetime of a cached album list: 60,000 ms, added to the wall-clock time at which the
     * storage load is assembled.
     */
    public static final long CACHE_DURATION = TimeUnit.MINUTES.toMillis(1L);

    /**
     * Set once any result passes the filter and reset at the start of each createObservable, so
     * every load can emit exactly once.
     */
    boolean cacheHit;
    private boolean videoMode;

    public AlbumListLoader(boolean videoMode) {
        setVideoMode(videoMode);
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    @Override
    protected Observable<AlbumListResponse> createObservable() {
        if (!PermissionChecker.hasStoragePermissions()) {
            return Observable.just(new AlbumListResponse(new ArrayList<>()))
                    .subscribeOn(AppSchedulers.WORKER)
                    .observeOn(AppSchedulers.MAIN);
        }

        // Must be cleared before the chain is built, or a flag left over from the previous load
        // would filter out every result.
        cacheHit = false;
        // Only the first available result is emitted: the cached list if there is one, else the freshly loaded one
        return Observable.concat(loadFromCache(), loadFromStorage())
                .filter(this::shouldEmitCache)
                .flatMap(AlbumListLoader::wrapPayload)
                .doOnNext(this::markCacheDelivered)
                .subscribeOn(AppSchedulers.WORKER)
                .observeOn(AppSchedulers.MAIN);
    }


    private boolean shouldEmitCache(Pair<Boolean, AlbumListResponse> pair) {
        // Passes only while nothing has been emitted and the pair is usable: a cache miss carries
        // false, and a storage result always carries true. Running before flatMap also keeps a
        // miss's null payload away from Observable.just, which rejects null.
        return !cacheHit && pair.first;
    }

    private static ObservableSource<AlbumListResponse> wrapPayload(Pair<Boolean, AlbumListResponse> pair) {
        return Observable.just(pair.second);
    }

    private void markCacheDelivered(AlbumListResponse response) {
        cacheHit = true;
    }

    private Observable<Pair<Boolean, AlbumListResponse>> loadFromCache() {
        return Observable.fromCallable(this::readCachedAlbums);
    }

    private Pair<Boolean, AlbumListResponse> readCachedAlbums() {
        AlbumListResponse cachedResponse = CacheManager.get(getCacheKey(), AlbumListResponse.class);
        // An existing but empty album list still counts as a hit: it skips the rebuild and is
        // returned with true.
        if (cachedResponse != null && !CollectionUtils.isEmpty(cachedResponse.albums)) {
            // The leading album is rebuilt as a fresh all-videos or all-photos album carrying over the cached values
            Album recentAlbum = cachedResponse.albums.remove(0);
            // The cached album's own isVideo picks the replacement, not videoMode.
            Album replacement = recentAlbum.isVideo() ? AlbumUtils.allVideosAlbum() : AlbumUtils.allPhotosAlbum();
            replacement.setMediaCount(recentAlbum.getMediaCount());
            replacement.setCover(recentAlbum.getCover());
            cachedResponse.albums.add(0, replacement);
        }
        // Example: no entry gives (false, null), which is filtered out so the storage result is
        // used; an entry with 5 albums gives (true, response) with album 0 rebuilt.
        return new Pair<>(cachedResponse != null, cachedResponse);
    }

    /**
     * This load still runs after a cache hit, because concat subscribes to it once the cache read
     * completes and the filter does not cancel it; its result then only refreshes the cache.
     */
    private Observable<Pair<Boolean, AlbumListResponse>> loadFromStorage() {
        Observable<List<Album>> AlbumsOrigin = videoMode ? AlbumUtils.loadVideoAlbums((Pattern) null) : AlbumUtils.loadImageAlbums(null);
        // Fixed when the chain is assembled, so the entry expires one minute after
        // createObservable ran, not one minute after the load finished.
        long expireAt = System.currentTimeMillis() + CACHE_DURATION;
        return AlbumsOrigin
                .map(AlbumListResponse::new)
                .doOnNext(response -> saveAlbumsToCache(expireAt, response))
                .map(AlbumListLoader::toCachedPair);
    }

    private void saveAlbumsToCache(long expireAt, AlbumListResponse response) {
        CacheManager.put(getCacheKey(), response, AlbumListResponse.class, expireAt);
    }

    private static Pair<Boolean, AlbumListResponse> toCachedPair(AlbumListResponse albums) {
        return new Pair<>(true, albums);
    }

    /**
     * Distinct keys keep the video and image lists from overwriting each other in CacheManager.
     */
    String getCacheKey() {
        return videoMode ? "cache_key_video_album_list" : "cache_key_image_album_list";
    }

    @Override
    public void refresh() {
        reset();
        super.refresh();
    }
}
