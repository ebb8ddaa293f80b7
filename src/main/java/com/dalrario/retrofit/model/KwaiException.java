package com.dalrario.retrofit.model;

/**
 * A reply whose result code is not 1: the server's error code and message.
 */
public class KwaiException extends Exception {
  public final ApiResponse<?> mResponse;
  public final int mErrorCode;
  public final String mErrorMessage;

  public KwaiException(ApiResponse<?> response) {
    super(response.getErrorMessage());
    mResponse = response;
    mErrorCode = response.getErrorCode();
    mErrorMessage = response.getErrorMessage();
  }

  public int getErrorCode() {
    return mErrorCode;
  }

  public String getErrorMessage() {
    return mErrorMessage;
  }
}
