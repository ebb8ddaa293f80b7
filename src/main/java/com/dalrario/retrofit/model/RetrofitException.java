package com.dalrario.retrofit.model;

import java.io.IOException;

import okhttp3.Request;

/**
 * A failed call: the cause (an IO error, an HTTP error or a {@link KwaiException}) and the request
 * that was sent.
 */
public class RetrofitException extends IOException {
  public final Request mRequest;

  public RetrofitException(Throwable cause, Request request) {
    super(cause.getMessage(), cause);
    mRequest = request;
  }
}
