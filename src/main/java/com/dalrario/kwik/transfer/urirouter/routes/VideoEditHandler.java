/*
 * Routes a shared video into the editor once MimeTypeHandler has matched the intent type against
 * video/.*. It first asks for media-import permission and finishes the router if that is refused.
 * On grant it resolves EXTRA_STREAM to a path on IO, lets EditModuleBridge build an edit intent
 * from it, and starts that intent on main behind a cancellable loading dialog. Success and failure
 * both finish the chain; unlike ImageEditHandler, nothing is passed on.
 */
package com.dalrario.kwik.transfer.urirouter.routes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.transfer.urirouter.routes.chain.MimeTypeHandler;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain.RouteChainContext;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.action.FilePathResolver;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.CancelToken;

import io.reactivex.Observable;

public class VideoEditHandler extends MimeTypeHandler {

  @Override
  public void handleMatched(RouteChainContext chain) {
    PermissionRequester.requestImportMediaPermissionWithCallbacks(
        (HostActivity) chain.getActivity(),
        () ->
            processVideo(chain),
        chain::finish);
  }

  private void processVideo(RouteChainContext chain) {
    editVideo(chain);
  }

  @SuppressLint("CheckResult")
  private void editVideo(RouteChainContext chain) {
    final Activity activity = chain.getActivity();
    Intent intent = activity.getIntent();
    final Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    PassThroughParams params = new PassThroughParams();
    params.mPublishSource = "app";
    params.mMediaType = "video";
    // Cancelling the loading dialog calls cancelToken.cancel(), and the same token is handed to
    // the intent builder below.
    final CancelToken cancelToken = new CancelToken();
    RxLoadingTransformer.LoadingOptions options = new RxLoadingTransformer.LoadingOptions();
    options.setOnCancelListener((dialog) -> cancelToken.cancel());
    // flatMap is used because the bridge returns its own Observable; the subscribeOn below puts
    // both the path lookup and that build on IO.
    Observable.fromCallable(() -> FilePathResolver.getPath(activity, uri))
        .flatMap(
            path ->
                ModuleLoader.getModule(EditModuleBridge.class)
                    .buildVideoEditIntentObservable(activity, path, params, cancelToken))
        .subscribeOn(AppSchedulers.IO)
        .observeOn(AppSchedulers.MAIN)
        .compose(new RxLoadingTransformer<>(options))
        .subscribe(
            editIntent -> {
              activity.startActivity(editIntent);
              // On success, the router activity finishes once the editor has been started.
              chain.finish();
            },
            throwable -> {
              // Any error, including a null path, only prints the trace and finishes the router;
              // nothing is reported.
              throwable.printStackTrace();
              chain.finish();
            });
  }

  @Override
  public String getMimeType() {
    // The regex MimeTypeHandler matches against, so video/mp4 qualifies while image/png does not.
    return "video/.*";
  }
}
