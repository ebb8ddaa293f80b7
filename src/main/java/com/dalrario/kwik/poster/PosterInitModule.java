/*
 * Refreshes the poster resource list each time the app launches. A non-empty response is cached
 * for one day and all of its posters are handed to PosterManager for download. Whether the fetch
 * succeeds or fails, an OffsetHolder event is posted when the stream ends, and errors are sent to
 * the error reporter.
 */
package com.dalrario.kwik.poster;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.holder.OffsetHolder;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.poster.api.PosterApiProvider;
import com.dalrario.kwik.poster.render.PosterManager;
import com.dalrario.kwik.poster.response.PosterListResponse;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.cache.CacheManager;

import io.reactivex.internal.functions.Functions;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class PosterInitModule extends InitModule {
    private static final long cacheDurationMillis;

    static {
        cacheDurationMillis = TimeUnit.DAYS.toMillis(1L);
    }

    public PosterInitModule() {
    }

    @Override
    public void onAppLaunch() {
        super.onAppLaunch();
        // doFinally posts the event after success and after failure alike, including failure from
        // the empty-list check.
        PosterApiProvider.getService().fetchPosterResources()
                .map(new ResponseMapFunction<>()).doOnNext(PosterInitModule::cachePosterResources)
                .doFinally(PosterInitModule::postRefreshedEvent).subscribe(Functions.emptyConsumer(), ErrorReporter::report);
    }

    private static void cachePosterResources(PosterListResponse listResponse) throws Exception {
        if (CollectionUtils.isEmpty(listResponse.getItems())) {
            // Throwing here sends the stream to ErrorReporter, so nothing is cached and nothing is
            // downloaded for an empty response.
            throw new Exception("empty list");
        } else {
            // cached entry expires one day from now
            CacheManager.put("cache_poster_resource", listResponse, PosterListResponse.class, System.currentTimeMillis() + cacheDurationMillis);
            PosterManager.getInstance().downloadAll(listResponse.getItems());
        }
    }

    private static void postRefreshedEvent() {
        EventBus.getDefault().post(new OffsetHolder(1));
    }
}
