/*
 * Provides one shared UploadApi and one shared PartUploadApi, each built in its own holder class
 * the first time it is requested. Both use the upload route, but part uploads run on their own
 * fixed-size thread pool instead of the shared networking scheduler.
 */
package com.dalrario.kwik.publish.upload.api;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.router.RouterType;
import com.dalrario.util.task.NamedThreadFactory;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class UploadServices {
  public static UploadApi getUploadApi() {
    return UploadApiHolder.uploadApi;
  }

  public static PartUploadApi getPartApi() {
    return PartApiHolder.partApi;
  }

  private static class UploadApiHolder {
    static final UploadApi uploadApi = RetrofitBuilder.of(new RetrofitProvider(RouterType.UPLOAD, RetrofitSchedulers.NETWORKING)).build().create(UploadApi.class);
  }

  private static class PartApiHolder {
    /**
     * Core size equals maximum size and the queue is unbounded. At most poolSize() threads run,
     * and further requests wait in the queue.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize(), poolSize(), 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("upload-thread"));

    static final PartUploadApi partApi = RetrofitBuilder.of(new RetrofitProvider(RouterType.UPLOAD, Schedulers.from(executor)))
                    .build()
                    .create(PartUploadApi.class);

    /**
     * Uses the configured segment thread count, or 4 if that value is zero or negative. For
     * example, a setting of 6 gives 6 threads, and 0 gives 4.
     */
    private static int poolSize() {
      return AppConfigStore.getSegmentMaxThread() <= 0 ?
              4 : AppConfigStore.getSegmentMaxThread();
    }
  }
}
