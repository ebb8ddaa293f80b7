package com.dalrario.retrofit.model;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Hands each {@link ApiResponse} its HTTP response, and turns failures (an IO error or an HTTP
 * error code) into a {@link RetrofitException} that names the request. Result codes other than 1
 * are left to the observable's checks.
 */
public class ResponseCall<T> implements Call<T> {
  private final Call<T> delegate;

  public ResponseCall(Call<T> delegate) {
    this.delegate = delegate;
  }

  @Override
  public Response<T> execute() throws IOException {
    Response<T> response;
    try {
      response = delegate.execute();
    } catch (RetrofitException e) {
      throw e;
    } catch (IOException | RuntimeException e) {
      throw new RetrofitException(e, request());
    }
    return check(response);
  }

  private Response<T> check(Response<T> response) throws RetrofitException {
    Request request = response.raw().request();
    if (!response.isSuccessful()) {
      throw new RetrofitException(new HttpException(response), request);
    }
    T body = response.body();
    if (body instanceof ApiResponse) {
      ((ApiResponse<?>) body).setRawResponse(response.raw());
    }
    return response;
  }

  @Override
  public void enqueue(final Callback<T> callback) {
    delegate.enqueue(new Callback<T>() {
      @Override
      public void onResponse(Call<T> call, Response<T> response) {
        try {
          callback.onResponse(call, check(response));
        } catch (RetrofitException e) {
          callback.onFailure(call, e);
        }
      }

      @Override
      public void onFailure(Call<T> call, Throwable t) {
        callback.onFailure(call, t instanceof RetrofitException ? t : new RetrofitException(t, request()));
      }
    });
  }

  @Override
  public boolean isExecuted() {
    return delegate.isExecuted();
  }

  @Override
  public void cancel() {
    delegate.cancel();
  }

  @Override
  public boolean isCanceled() {
    return delegate.isCanceled();
  }

  @Override
  public Call<T> clone() {
    return new ResponseCall<>(delegate.clone());
  }

  @Override
  public Request request() {
    return delegate.request();
  }
}
