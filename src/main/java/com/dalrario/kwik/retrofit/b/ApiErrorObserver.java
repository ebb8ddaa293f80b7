package com.dalrario.kwik.retrofit.b;

import com.dalrario.kwik.retrofit.urls.ErrorHelper;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.retrofit.model.KwaiException;

import io.reactivex.functions.Consumer;

/**
 * The usual end of an API call's errors: the error is shown as {@link ErrorHandler} shows it, and
 * a server error code that asks for more (an upgrade, an account appeal) gets it from
 * {@link ErrorHelper}. accept hands on to onError and onError to handleError, so a caller can step
 * in at any of the three.
 */
public class ApiErrorObserver implements Consumer<Throwable> {
  @Override
  public void accept(Throwable throwable) {
    onError(throwable);
  }

  public void onError(Throwable throwable) {
    handleError(throwable);
  }

  public void handleError(Throwable throwable) {
    ErrorHandler.handleError(throwable);
    if (throwable instanceof KwaiException) {
      KwaiException exception = (KwaiException) throwable;
      ErrorHelper.handleErrorCode(exception.mErrorCode, exception.mErrorMessage, exception.mResponse.getErrorUrl());
    }
  }
}
