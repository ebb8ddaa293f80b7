package com.dalrario.retrofit.model;

import okhttp3.Response;

/**
 * A server reply: the body, the result code (1 is success, any other value is an error code), the
 * error message and URL, the throttling policy the server sets, and the HTTP response it came in.
 */
public class ApiResponse<T> {
  private final T mBody;
  private final int mErrorCode;
  private final String mErrorMessage;
  private final String mErrorUrl;
  private final long mThrottleDuration;
  private final long mThrottleDelay;
  private Response mRawResponse;

  public ApiResponse(T body, int errorCode, String errorMessage, String errorUrl,
      long throttleDuration, long throttleDelay) {
    mBody = body;
    mErrorCode = errorCode;
    mErrorMessage = errorMessage;
    mErrorUrl = errorUrl;
    mThrottleDuration = throttleDuration;
    mThrottleDelay = throttleDelay;
  }

  public T body() {
    return mBody;
  }

  public T getBody() {
    return mBody;
  }

  public T getData() {
    return mBody;
  }

  public int getResult() {
    return mErrorCode;
  }

  public int getErrorCode() {
    return mErrorCode;
  }

  public String getErrorMessage() {
    return mErrorMessage;
  }

  public String getErrorUrl() {
    return mErrorUrl;
  }

  public long getThrottleDuration() {
    return mThrottleDuration;
  }

  public long getThrottleDelay() {
    return mThrottleDelay;
  }

  public Response raw() {
    return mRawResponse;
  }

  public Response getRawResponse() {
    return mRawResponse;
  }

  public void setRawResponse(Response rawResponse) {
    mRawResponse = rawResponse;
  }
}
