/*
 * Loads a single page of a category's music list, up to 20 items, and tags each track with the
 * category id. Each cancel records the current time. If loading ends sooner than minDelayMillis
 * after that time, the finish notice is posted to run later. cancel removes a pending notice
 * before it runs.
 */
package com.dalrario.kwik.music.pager;

import android.os.SystemClock;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.response.MusicResponse;
import com.dalrario.kwik.music.api.MusicApiProvider;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.util.ThreadUtils3;

import io.reactivex.Observable;

import java.util.List;

/**
 * Category pager that holds a result back until at least minDelayMillis have passed since the last
 * cancel.
 */
public class MusicPageLoader2 extends BasePager<MusicResponse, Music> {
    private final long minDelayMillis;
    private Runnable pendingTask;
    /**
     * Starts at 0, so before any cancel the measured elapsed time is the whole device uptime and
     * results usually pass straight through.
     */
    private long lastRequestTime;
    private final long categoryId;
    private final int type;
    private String llsid;

    public MusicPageLoader2(long categoryId, int type, long minDelayMillis) {
        this.categoryId = categoryId;
        this.type = type;
        this.minDelayMillis = minDelayMillis;
    }

    @Override
    protected Observable<MusicResponse> requestPage() {
        String cursor = !isFirstPage() && getLastResponse() != null ? getLastResponse().getCursor() : null;
        return MusicApiProvider.getApi().fetchChannelList(categoryId, type, cursor, 20).map(new ResponseMapFunction<>());
    }

    @Override
    public void cancel() {
        if (pendingTask != null) {
            ThreadUtils3.cancel(pendingTask);
        }
        // Restarts the clock that notifyFinishLoading measures elapsed time against.
        lastRequestTime = SystemClock.elapsedRealtime();
        super.cancel();
    }

    @Override
    protected void notifyFinishLoading(final boolean isInitialResult, final boolean fromCache) {
        // Example: minDelayMillis 500, cancel at 1000 ms, load done at 1200 ms gives duration 200,
        // so delivery is posted 300 ms later.
        long duration = SystemClock.elapsedRealtime() - lastRequestTime;
        // retry once at least minDelayMillis have passed since the request started
        if (duration < minDelayMillis) {
            // Kept in a field so cancel can drop it before it runs.
            pendingTask = () -> deliverDelayed(isInitialResult, fromCache);
            ThreadUtils3.postDelayed(pendingTask, minDelayMillis - duration);
        } else {
            super.notifyFinishLoading(isInitialResult, fromCache);
        }
    }

    private void deliverDelayed(boolean isInitialResult, boolean fromCache) {
        // Goes back through notifyFinishLoading, which measures the time again; if cancel moved
        // lastRequestTime meanwhile, it can post another wait.
        notifyFinishLoading(isInitialResult, fromCache);
    }

    @Override
    protected void onPageLoaded(MusicResponse response, List<Music> musicList) {
        super.onPageLoaded(response, musicList);
        if (musicList != null && !musicList.isEmpty()) {
            for (Music music : musicList) {
                // Every item is stamped with the category id this pager was built for.
                music.setLocalIndex(categoryId);
            }
        }
        llsid = response.mLlsid;
    }

    @Override
    protected boolean hasMore(MusicResponse page) {
        // Always false, so only the first page is ever requested.
        return false;
    }
}
