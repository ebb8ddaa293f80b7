/*
 * Base loader for media pages: subclasses supply the raw list through fetchMediaList, and
 * createObservable times it, pads it to at least 350 ms and wraps it in a MediaListResponse. The
 * chain subscribes on the worker scheduler, and no observe scheduler is set here.
 */
package com.dalrario.kwik.mediapick.loader;

import android.os.SystemClock;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.mediapick.response.MediaListResponse;
import com.dalrario.kwik.model.Media;
import com.dalrario.kwik.model.response.paging.PageResult;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.retrofit.utils.AppSchedulers;

import io.reactivex.Observable;

import java.util.List;

public abstract class MediaListLoader extends BasePager<PageResult<Media>, Media> {
    @Override
    protected Observable<PageResult<Media>> createObservable() {
        // Taken at assembly, so the 350 ms floor counts from when the chain is built.
        long t = SystemClock.elapsedRealtime();
        return fetchMediaList()
                .doOnNext(ignoredList -> delayAfterLoad(t, ignoredList))
                .map(MediaListLoader::wrapResult)
                .subscribeOn(AppSchedulers.WORKER);
    }

    private void delayAfterLoad(long startTime, List list) {
        ensureMinimumDelay(startTime);
    }

    /**
     * The raw List is cast unchecked to List<Media>.
     */
    private static PageResult<Media> wrapResult(List list) {
        return new MediaListResponse((List<Media>) list);
    }

    // Keeps a load from finishing in less than 350 ms
    void ensureMinimumDelay(long startTime) {
        // Example: a 120 ms load sleeps 230 ms more, while a load of 350 ms or longer does not
        // sleep. An interrupted sleep is reported and the load continues.
        long loadDuration = SystemClock.elapsedRealtime() - startTime;
        if (loadDuration < 350) {
            try {
                Thread.sleep(350 - loadDuration);
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
        }
    }

    protected abstract Observable<List<Media>> fetchMediaList();
}
