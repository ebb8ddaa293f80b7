/*
 * Retry handler that reacts to a KwaiException with error code 6001 by refreshing the session
 * tokens and signalling a retry; any other error ends retrying. The refresh sends the stored pass
 * token and sid, unwraps the reply with ResponseMapFunction, saves the new tokens into Me, and
 * only then emits, so the retried request sees the new session.
 */
package com.dalrario.kwik.retrofit.function;

import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.RefreshTokenResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.KwaiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.reactivestreams.Subscriber;

/**
 * token失效时候刷新一下token并在刷新成功后重新执行任务
 */
public class TokenRefreshFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
  /**
   * Counts refreshes over this instance's whole life and is never reset: values 0 and 1 allow a
   * refresh, 2 stops, so at most two refreshes in total.
   */
  private int retryCount;

  /**
   * 正常响应时执行
   */
  static void saveSession(RefreshTokenResponse response) {
    Me.getInstance().edit()
      .setServiceToken(response.mServiceToken)
      .setRefreshToken(response.mRefreshToken)
      .setTokenSecurity(response.mTokenSecurity)
      .setSid(response.mSid)
      .commit();
  }

  @Override
  public ObservableSource<?> apply(Observable<Throwable> errors) {
    return errors.flatMap(this::handleError);
  }

  private ObservableSource<?> handleError(Throwable error) {
    if (!(error instanceof KwaiException)) {
      return Observable.error(error);
    }

    KwaiException kwaiException = (KwaiException) error;
    if (kwaiException.mErrorCode != 6001) {
      return Observable.error(error);
    }
    if (retryCount >= 2) {
      return Observable.error(error);
    }

    retryCount++;
    return Observable.fromPublisher((Subscriber<? super Object> subscriber) -> TokenRefreshFunction.refreshToken(subscriber));
  }

  private static void refreshToken(final Subscriber<? super Object> subscriber) {
    ServiceRegistry.getApiService()
      .refreshToken(Me.getInstance().getPassToken(), Me.getInstance().getSid())
      .map(new ResponseMapFunction<RefreshTokenResponse>())
      .subscribe(response -> onRefreshSuccess(subscriber, response),
        error -> onRefreshError(subscriber, error));
  }

  private static void onRefreshSuccess(final Subscriber<? super Object> subscriber, RefreshTokenResponse response) {
    saveSession(response);
    subscriber.onNext(response);
    subscriber.onComplete();
  }

  private static void onRefreshError(final Subscriber<? super Object> subscriber, Throwable error) {
    // A failed refresh ends retrying with the refresh error, not the original 6001 error.
    subscriber.onError(error);
  }
}
