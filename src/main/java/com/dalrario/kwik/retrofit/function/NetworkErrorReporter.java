/*
 * Turns a failed network call into a NetworkEvent log entry: it finds the URL actually requested,
 * the host and IP from ApiMonitor and the request ID header, packs them as JSON next to the
 * error's stack trace, and hands the event to LogManager. Nothing is reported while the device has
 * no network connection.
 */
package com.dalrario.kwik.retrofit.function;

import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.retrofit.monitor.ApiMonitor;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.model.RetrofitException;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThrowableUtils;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.HttpException;

/**
 * 网络请求错误上报器
 */
public class NetworkErrorReporter implements Consumer<Object> {
  final Call<Object> call;

  /**
   * @param call Retrofit的{@link Call}，其执行结果报错时会调用本对象的{@link #accept(Object)}
   */
  public NetworkErrorReporter(Call<Object> call) {
    this.call = call;
  }

  @Override
  public void accept(Object t) {
    reportError(((Throwable)t));
  }

  /**
   * 报告网络请求错误给服务器
   *
   * @param error 错误对象
   */
  public void reportError(Throwable error) {
    if (!NetworkUtils.isNetworkConnected()) {
      return;
    }
    String ipAddress = ApiMonitor.getIp(error);
    String hostAddress = ApiMonitor.getHost(error);

    // Default used when the error carries no request of its own, or when digging it out throws.
    HttpUrl url = call.request().url();
    try {
      if (error instanceof KwaiException) {
        url = ((KwaiException)error).mResponse.getRawResponse().request().url();
      } else if (error instanceof  HttpException) {
        url = ((HttpException)error).response().raw().request().url();
      } else if (error instanceof RetrofitException) {
        url = ((RetrofitException)error).mRequest.url();
        // For a RetrofitException the stack trace of its cause is reported instead of the wrapper.
        error = error.getCause();
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }

    ClientEvent.NetworkEvent report = new ClientEvent.NetworkEvent();
    report.message = ThrowableUtils.stackTraceToString(error);
    report.type = 2;
    report.tag = "networking_api_request";
    Map<String, String> extra = new HashMap<>();
    extra.put("host", hostAddress);
    extra.put("ip", ipAddress);
    extra.put("api", url.toString());
    // The request ID is read from this object's call, not from the request taken from the error.
    extra.put("X-REQUESTID", call.request().header("X-REQUESTID"));
    report.extraMessage = new ClientEvent.ExtraMessage();
    report.extraMessage.contentType = 0;
    report.extraMessage.content = StringUtils3.toStringOrEmpty(GsonHolder.GSON.toJson(extra));
    LogManager.getInstance().logNetworkEvent(report);
  }
}
