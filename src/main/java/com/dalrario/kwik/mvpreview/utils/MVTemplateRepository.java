/*
 * Supplies MV template lists from three places: a long-lived object cache, a JSON file bundled in
 * assets, and a remote API. loadTemplates serves local data only and prefers the cache.
 * fetchRemoteTemplates pulls fresh data, writes it under the same cache key that loadTemplates
 * reads, and deletes entries of the MV directory that no template id names. Responses without
 * items are dropped on both the cached and the remote paths.
 */
package com.dalrario.kwik.mvpreview.utils;

import android.content.res.AssetManager;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.mv.model.MVTemplateResponse;
import com.dalrario.kwik.mvpreview.api.TemplateApiProvider;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.cache.ObjectCache;
import com.dalrario.util.file.FileUtils2;
import com.dalrario.util.io.IoCloser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MVTemplateRepository {

  /**
   * Cached responses expire 365 days after being written.
   */
  static final long CACHE_DURATION_MS = TimeUnit.DAYS.toMillis(365);

  public static Observable<MVTemplateResponse> loadTemplates() {
    // concat subscribes to the bundled source only if the cache source completes empty or fails,
    // and firstElement keeps just the first response. Because errors are delayed, a failed cache
    // read still falls through to the assets, including the null cache result that fromCallable
    // turns into an error in RxJava 2.
    return Observable.concatDelayError(Arrays
        .asList(loadCachedTemplates(), loadBundledTemplates())).firstElement().toObservable()
        .subscribeOn(RxSchedulers.ASYNC);
  }

  public static Observable<MVTemplateResponse> fetchRemoteTemplates() {
    // A config flag selects the v2 endpoint, and both endpoints map to the same response type.
    // observeOn moves caching and file deletion onto the async scheduler, and the cache is written
    // before unused files are removed.
    return (ConfigFlags.useMvTemplatesV2() ? TemplateApiProvider.getTemplateApi().getMvTemplatesV2()
        : TemplateApiProvider.getTemplateApi().getMvTemplates())
        .map(new ResponseMapFunction<MVTemplateResponse>()).filter(MVTemplateRepository::hasItems)
        .observeOn(RxSchedulers.ASYNC).doOnNext(MVTemplateRepository::cacheResponse)
        .doOnNext(MVTemplateRepository::cleanUnusedFiles);
  }

  private static boolean hasItems(MVTemplateResponse response) {
    return !CollectionUtils.isEmpty(response.getItems());
  }

  private static void cacheResponse(MVTemplateResponse response) {
    ObjectCache.put("mv-response", response, MVTemplateResponse.class,
        System.currentTimeMillis() + CACHE_DURATION_MS);
  }

  private static void cleanUnusedFiles(MVTemplateResponse response) {
    // Clean unused mv material files.

    List<MVTemplate> templates = response.getItems();

    List<String> templateIds = new ArrayList<>();

    for (MVTemplate template : templates) {
      templateIds.add(template.mId);
    }

    // Example: with entries "a", "b" and ".nomedia" and template ids ["a"], only "b" is deleted,
    // because .nomedia is always kept.
    List<String> files = new ArrayList<>(Arrays.asList(AppDirectories.getMvDir().list()));

    files.removeAll(templateIds);

    files.remove(".nomedia");

    for (String file : files) {
      FileUtils2.delete(new File(AppDirectories.getMvDir(), file));
    }
  }

  private static Observable<MVTemplateResponse> loadCachedTemplates() {
    return Observable.fromCallable(MVTemplateRepository::readCachedResponse)
        .filter(MVTemplateRepository::hasCachedItems).subscribeOn(RxSchedulers.ASYNC);
  }

  private static MVTemplateResponse readCachedResponse() {
    return (MVTemplateResponse) ObjectCache.get("mv-response", MVTemplateResponse.class);
  }

  private static boolean hasCachedItems(MVTemplateResponse response) {
    return !CollectionUtils.isEmpty(response.getItems());
  }

  private static Observable<MVTemplateResponse> loadBundledTemplates() {
    return Observable.create(MVTemplateRepository::emitBundledTemplates).subscribeOn(RxSchedulers.ASYNC);
  }

  private static void emitBundledTemplates(ObservableEmitter<MVTemplateResponse> emitter) {
    try {
      // Read the mv template json from assets.

      AssetManager manager = Activities.getContext().getAssets();

      InputStream stream = manager.open("mv_template.json");

      String content = IoCloser.readString(stream, "utf-8");

      MVTemplateResponse response = GsonHolder.GSON.fromJson(content, MVTemplateResponse.class);

      emitter.onNext(response);

      emitter.onComplete();
    }
    catch (final Throwable error) {
      // The error is reported and also passed downstream, so loadTemplates fails only when the
      // cache yields nothing and the asset cannot be read or parsed.
      ErrorReporter.report(error);
      emitter.onError(error);
    }
  }

}
