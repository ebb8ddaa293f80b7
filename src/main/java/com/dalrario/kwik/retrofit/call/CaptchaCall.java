/*
 * Wraps a Retrofit Call so that a captcha token, once set, is appended to the request body just
 * before the call runs. execute and enqueue rewrite the delegate's Request in place and then hand
 * off to the delegate, while the other Call methods pass straight through.
 */
package com.dalrario.kwik.retrofit.call;

import android.text.TextUtils;

import com.dalrario.util.reflect.Reflection;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 带图片验证码的{@link Call}
 *
 * @param <T> {@link Call}所用的JavaBeans类
 */
public class CaptchaCall<T> implements Call<T> {
  private final Call<T> delegate;
  /**
   * Null or empty means nothing is added to the request.
   */
  private String captchaToken;

  /**
   * @param delegate 被代理的{@link Call}
   */
  public CaptchaCall(Call<T> delegate) {
    this.delegate = delegate;
  }

  /**
   * @param captchaToken 验证码token
   */
  public void setCaptchaToken(String captchaToken) {
    this.captchaToken = captchaToken;
  }

  @Override
  public Response<T> execute() throws IOException {
    addCaptchaToken();
    return delegate.execute();
  }

  @Override
  public void enqueue(final Callback<T> callback) {
    addCaptchaToken();
    // Results are forwarded unchanged; the Call handed to the callback is the delegate, not this
    // wrapper.
    delegate.enqueue(new Callback<T>() {
      @Override
      public void onResponse(Call<T> call, Response<T> response) {
        callback.onResponse(call, response);
      }

      @Override
      public void onFailure(Call<T> call, Throwable t) {
        callback.onFailure(call, t);
      }
    });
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
  public boolean isExecuted() {
    return delegate.isExecuted();
  }

  @Override
  public Call<T> clone() {
    // The copy wraps a fresh delegate clone and keeps the token, so a repeated request carries it
    // too.
    CaptchaCall<T> call = new CaptchaCall<>(delegate.clone());
    call.setCaptchaToken(captchaToken);
    return call;
  }

  @Override
  public Request request() {
    return delegate.request();
  }

  /**
   * 将验证码token追加到请求的表单或multipart请求体中
   */
  @SuppressWarnings("unchecked")
  private void addCaptchaToken() {
    Request request = delegate.request();
    if (!TextUtils.isEmpty(captchaToken)) {
      RequestBody body = request.body();
      if (body instanceof FormBody) {
        FormBody.Builder builder = new FormBody.Builder();

        FormBody form = (FormBody) body;
        // Existing fields are copied in order, then captcha_token goes last; bodies that are
        // neither form nor multipart stay untouched.
        for (int i = 0, size = form.size(); i < size; ++i) {
          builder.add(form.name(i), form.value(i));
        }
        builder.add("captcha_token", captchaToken);
        // Request has no body setter, so the new body is written into the same Request object by
        // reflection; the delegate must then send that very object.
        Reflection.setField(request, "body", builder.build());
      } else if (body instanceof MultipartBody) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        MultipartBody mp = (MultipartBody) body;
        builder.setType(mp.type());
        for (MultipartBody.Part part : new ArrayList<>(mp.parts())) {
          builder.addPart(part.headers(), part.body());
        }
        builder.addFormDataPart("captcha_token", captchaToken);
        Reflection.setField(request, "body", builder.build());
      }
    }
  }
}
