/*
 * Handles stream errors in the shape RxJava's retryWhen expects: each error is mapped either to an
 * error, which ends retrying, or to a source that emits, which asks for a retry. Only a
 * KwaiException with result 705 (0x2C1) and a non-empty error URL, while a current HostActivity
 * exists, opens a captcha page through the web view module. When that page returns RESULT_OK, its
 * result string becomes the captcha token of the held CaptchaCall before the retry signal is
 * emitted.
 */
package com.dalrario.kwik.retrofit.function;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.retrofit.call.CaptchaCall;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.model.KwaiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import retrofit2.Call;

/**
 * 在API服务调用失败时处理错误码为0x2C1的错误
 */
public class CaptchaRetryFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
  /**
   * Must be a CaptchaCall, because the success path casts it.
   */
  private final Call call;

  /**
   * @param call 重新调用到的{@link Call}
   */
  public CaptchaRetryFunction(Call call) {
    this.call = call;
  }

  @Override
  public ObservableSource<?> apply(Observable<Throwable> errors) {
    return errors.flatMap(this::handleError);
  }

  private ObservableSource<?> handleError(final Throwable error) {
    if (error instanceof KwaiException) {
      ApiResponse<?> response = ((KwaiException)error).mResponse;
      if (response.getResult() != 705) {
        return Observable.error(error);
      }
      final String url = response.getErrorUrl();
      if (TextUtils.isEmpty(url)) {
        return Observable.error(error);
      }
      final HostActivity host = Activities.getCurrentActivity();
      if (host == null) {
        return Observable.error(error);
      }
      final Intent intent = ModuleLoader.getModule(WebViewModuleBridge.class)
              .buildIntent(new WebViewIntentParams(url, "ks://webview/antispam"));
      // The activity is started on each subscription; no limit on repeated captcha prompts is kept
      // here.
      return Observable.<Intent>fromPublisher(new Publisher<Intent>() {
        @Override
        public void subscribe(final Subscriber<? super Intent> s) {
          host.startActivityForCallback(intent, 18, (requestCode, resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
              s.onError(new Exception());
            } else {
              ((CaptchaCall)call).setCaptchaToken(data.getStringExtra(Intent.EXTRA_RETURN_RESULT));
              // The token was set just before, so the retried request already carries it.
              s.onNext(data);
              s.onComplete();
            }
          });
        }
      });
    }
    return Observable.error(error);
  }
}
