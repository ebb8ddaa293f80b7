/*
 * On app launch, starts a remote fetch of MV templates, discards what it emits and sends errors to
 * ErrorReporter. Afterwards it posts a RefreshEvent on the default EventBus.
 */
package com.dalrario.kwik.mvpreview;

import android.annotation.SuppressLint;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.event.RefreshEvent;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.mvpreview.utils.MVTemplateRepository;

import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;

public final class MVPreviewInitModule extends InitModule {

  @SuppressLint("CheckResult")
  @Override
  public void onAppLaunch() {
    super.onAppLaunch();
    // doFinally posts the refresh after success and after an error alike. The returned
    // subscription is not kept, which is why the CheckResult lint is suppressed.
    MVTemplateRepository.fetchRemoteTemplates()
        .doFinally(MVPreviewInitModule::postRefreshEvent)
        .subscribe(Functions.emptyConsumer(), ErrorReporter::report);
  }

  private static void postRefreshEvent() {
    EventBus.getDefault().post(new RefreshEvent(2));
  }
}
