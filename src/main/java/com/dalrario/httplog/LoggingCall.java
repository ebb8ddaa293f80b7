/*
 * Wraps a Retrofit Call so that each request that returns a response or fails with an exception
 * becomes one ClientStat.StatPackage handed to the Logger. Success records are built from the raw
 * OkHttp response and from timing headers that must already be on its request, as added by
 * LoggingInterceptor under the same names. Failure records fall back to the call's own request.
 * Both paths end in logRecord, which fills the shared size, cost and id fields.
 */
package com.dalrario.httplog;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.model.RetrofitException;
import com.dalrario.retrofit.utils.Utils;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThrowableUtils;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoggingCall<T> implements Call<T> {
  public final Call<T> delegate;
  public final Logger logger;

  public LoggingCall(Call<T> delegate, Logger logger) {
    this.delegate = delegate;
    this.logger = logger;
  }

  @Override
  public Response<T> execute() throws IOException {
    // Start and end use the elapsed-realtime clock, the same clock as the timing headers, so
    // differences between them are meaningful and wall-clock changes do not affect them.
    long startTIme = SystemClock.elapsedRealtime();
    try {
      Response<T> response = delegate.execute();
      logSuccess(response, startTIme, SystemClock.elapsedRealtime());
      return response;
    } catch (Exception e) {
      logFailure(e, startTIme, SystemClock.elapsedRealtime());
      throw e;
    }
  }

  @Override
  public void enqueue(final Callback<T> callback) {
    final long startTime = SystemClock.elapsedRealtime();
    delegate.enqueue(new Callback<T>() {
      @Override
      public void onResponse(Call<T> call, Response<T> response) {
        long endTime = SystemClock.elapsedRealtime();
        logSuccess(response, startTime, endTime);
        callback.onResponse(call, response);
      }

      @Override
      public void onFailure(Call<T> call, Throwable t) {
        // On failure the caller's callback runs before the record is logged; on success the record
        // is logged first.
        callback.onFailure(call, t);
        logFailure(t, startTime, SystemClock.elapsedRealtime());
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
    // The clone wraps a fresh clone of the delegate and shares the same logger, so it can be run
    // again and is logged too.
    return new LoggingCall<>(delegate.clone(), logger);
  }

  @Override
  public Request request() {
    return delegate.request();
  }

  /**
   * If Utils.getHeaderValue gives null for any of the seven timing headers, requireNonNull throws
   * NullPointerException with the message bug!, so this path depends on the response's request
   * carrying them.
   */
  private void logSuccess(Response<T> response, long startTime, long endTime) {
    okhttp3.Response okhttpResp = response.raw();
    Request req = okhttpResp.request();
    ClientStat.ApiCostDetail clientEvent = new ClientStat.ApiCostDetail();
    clientEvent.url = req.url().toString();
    clientEvent.host = req.url().host();
    clientEvent.httpCode = okhttpResp.code();
    clientEvent.errorCode = 0;
    clientEvent.requestCost = Objects.requireNonNull(Utils.getHeaderValue(req, "request-time-cost"), "bug!");
    clientEvent.dnsStart = Objects.requireNonNull(Utils.getHeaderValue(req, "dns-time-start"), "bug!");
    clientEvent.dnsCost = Objects.requireNonNull(Utils.getHeaderValue(req, "dns-time-cost"), "bug!");
    clientEvent.connectStart = Objects.requireNonNull(Utils.getHeaderValue(req, "connect-time-start"), "bug!");
    clientEvent.connectCost = Objects.requireNonNull(Utils.getHeaderValue(req, "connect-time-cost"), "bug!");
    clientEvent.requestStart = Objects.requireNonNull(Utils.getHeaderValue(req, "request-time-start"), "bug!");
    clientEvent.responseStart = Objects.requireNonNull(Utils.getHeaderValue(req, "response-time-start"),"bug!");
    // The response size is the body's declared length, which OkHttp reports as -1 when it is
    // unknown.
    logRecord(req, startTime, endTime, clientEvent, okhttpResp.body().contentLength());
  }

  /**
   * The request comes from a RetrofitException when the throwable is one, else from the call. The
   * HTTP code and error code are read only from the throwable's cause, so an HttpException that is
   * not wrapped leaves httpCode at 0.
   */
  private void logFailure(Throwable throwable, long startTime, long endTime) {
    ClientStat.ApiCostDetail clientEvent = new ClientStat.ApiCostDetail();
    Request req = request();
    if (throwable instanceof RetrofitException) {
      req = ((RetrofitException) throwable).mRequest;
    }
    if (req != null) {
      clientEvent.url = req.url().toString();
      clientEvent.host = req.url().host();
    }
    if (throwable != null
      && throwable.getCause() instanceof HttpException) {
      clientEvent.httpCode = ((HttpException) throwable.getCause()).code();
    } else {
      clientEvent.httpCode = 0;
    }
    clientEvent.errorMessage = ThrowableUtils.stackTraceToString(throwable);
    if (TextUtils.isEmpty(clientEvent.errorMessage)) {
      clientEvent.errorMessage = StringUtils3.toStringOrEmpty(throwable.toString());
    }
    if (throwable != null && throwable.getCause() instanceof KwaiException) {
      clientEvent.errorCode = ((KwaiException) throwable.getCause()).mErrorCode;
    }
    // Failures always record a response size of 0.
    logRecord(req, startTime, endTime, clientEvent, 0);
  }

  private void logRecord(Request req, long startTime, long endTime,
    final ClientStat.ApiCostDetail clientEvent, long responseSize) {
    clientEvent.extraInfo = "";
    clientEvent.enabled = true;
    // When the request has no body, or there is no request, the exception is swallowed and
    // requestSize keeps the new event's default.
    try {
      clientEvent.requestSize = req.body().contentLength();
    } catch (Exception ignored) {
    }
    // For successes responseStart holds the response-time-start header: for example, 1000 with
    // endTime 1250 gives a responseCost of 250. Failures never fill it, so the cost is taken from
    // the event's default.
    clientEvent.responseCost = endTime - clientEvent.responseStart;
    clientEvent.responseSize = responseSize;
    clientEvent.extraCost = 0;
    clientEvent.totalCost = endTime - startTime;
    clientEvent.retried = false;
    if (req != null) {
      clientEvent.requestId = StringUtils3.toStringOrEmpty(req.header("X-REQUESTID"));
      clientEvent.logId = StringUtils3.toStringOrEmpty(req.header("X-KSLOGID"));
    }

    ClientStat.StatPackage packet = new ClientStat.StatPackage();
    packet.apiCostDetail = clientEvent;
    // The logger's success flag is true only for status 200, so a 204 or 304 response is reported
    // as not successful.
    logger.log(packet, clientEvent.httpCode == 200);
  }

  /**
   * Receives one stat package for each call the wrapper logs, together with its success flag.
   */
  public interface Logger {
    void log(ClientStat.StatPackage httpLogs, boolean success);
  }
}
