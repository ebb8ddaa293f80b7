/*
 * Routes an image shared into the app to the editor. intercept checks the intent's MIME type and
 * resolves the EXTRA_STREAM URI to a file path on the IO scheduler behind a loading indicator. It
 * then checks that the path looks like an image and asks for media-import permission. On grant it
 * opens the edit screen with that single image; on refusal the router is finished. A wrong type, a
 * non-image path or a lookup error passes the original URI down the chain.
 */
package com.dalrario.kwik.transfer.urirouter.routes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.ImageParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain.RouteChainContext;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.action.FilePathResolver;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.MediaPatterns;

import io.reactivex.Observable;

/** 图片分享处理 */
public class ImageEditHandler implements RouteChain {

  @Override
  public void intercept(final RouteChainContext chain) {
    final Activity activity = chain.getActivity();
    Intent intent = activity.getIntent();
    final Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    String mimeType = intent.getType();
    // An empty or non-image type such as video/mp4 is passed on untouched. matches needs the whole
    // string to fit, so image/png qualifies.
    if (TextUtils.isEmpty(mimeType) || !mimeType.matches("image/.*")) {
      chain.proceed(activity, chain.getUri());
      return;
    }
    // Path lookup runs on IO and results come back on MAIN, where the permission request and
    // activity start take place.
    Observable.fromCallable(() -> FilePathResolver.getPath(activity, uri))
        .subscribeOn(AppSchedulers.IO)
        .observeOn(AppSchedulers.MAIN)
        .compose(new RxLoadingTransformer<>())
        .subscribe(
            path -> {
              // A resolved path that fails the image pattern is left for later handlers rather
              // than dropped.
              if (MediaPatterns.getImagePattern().matcher(path).find()) {
                // 是图片，执行导入
                PermissionRequester.requestImportMediaPermissionWithCallbacks(
                    (HostActivity) activity,
                    () ->
                        routeImage(chain, path),
                    chain::finish);
              } else {
                chain.proceed(activity, chain.getUri());
              }
            },
            throwable -> {
              // The URI is still passed on before the error is reported. A null path from
              // fromCallable also lands here, because RxJava 2 turns it into an error.
              chain.proceed(activity, chain.getUri());
              ErrorReporter.report(throwable);
            });
  }

  private void routeImage(final RouteChainContext chain, final String path) {
    editImage(chain, path);
  }

  /**
   * Wraps the single path in a one-element array, tags the publish as an app-sourced image, builds
   * the edit intent through EditModuleBridge, starts it and finishes the chain.
   */
  @SuppressLint("CheckResult")
  private void editImage(RouteChainContext chain, String path) {
    String[] paths = new String[] {path};
    ImageParams imageParams = new ImageParams(paths);
    PassThroughParams params = new PassThroughParams();
    params.mPublishSource = "app";
    params.mMediaType = "image";
    VideoEditIntentParams videoEditIntentParams = new VideoEditIntentParams(imageParams);
    videoEditIntentParams.passThrough = params;
    Intent itn =
        ModuleLoader.getModule(EditModuleBridge.class)
            .buildVideoEditIntent(videoEditIntentParams);
    chain.getActivity().startActivity(itn);
    chain.finish();
  }
}
