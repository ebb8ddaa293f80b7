package com.dalrario.kwik.retrofit;

import com.google.gson.Gson;
import com.dalrario.httplog.LoggingCall;
import com.dalrario.httplog.LoggingInterceptor;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.retrofit.call.CallWrapper;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.retrofit.consumer.ErrorHandler;
import com.dalrario.kwik.retrofit.consumer.ResponseChecker;
import com.dalrario.kwik.retrofit.consumer.RetryOnTimeout;
import com.dalrario.kwik.retrofit.consumer.RetryPolicy;
import com.dalrario.kwik.retrofit.throttling.ThrottlingConsumer;
import com.dalrario.kwik.retrofit.throttling.ThrottlingInterceptor;
import com.dalrario.retrofit.RetrofitConfig;
import com.dalrario.retrofit.interceptor.ContentLengthInterceptor;
import com.dalrario.retrofit.interceptor.HeaderInterceptor;
import com.dalrario.retrofit.interceptor.ParamsInterceptor;
import com.dalrario.retrofit.model.ResponseCall;
import com.dalrario.retrofit.rx.ErrorConsumers;
import com.dalrario.router.Router;
import com.dalrario.router.RouterType;
import com.dalrario.router.interceptor.RouterInterceptor;
import com.dalrario.router.interceptor.SSLFactoryInterceptor;
import com.kuaishou.protobuf.client.log.stat.event.ClientStat;

import io.reactivex.k;
import io.reactivex.s;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;

/**
 * Retrofit configuration for one router type: its client, base URL, call wrapping and Rx error
 * handling.
 */
public class RetrofitProvider implements RetrofitConfig {
  private static final Random RANDOM = new Random();
  private final RouterType routerType;
  private final s scheduler;

  static {
    // Registered once when the class loads, so Rx errors reported through this hook go to the API
    // error observer.
    io.reactivex.c.a_2.a(throwable -> logError(throwable));
  }

  private static void logError(Throwable t) {
    new ApiErrorObserver().onError(t);
  }

  private static OkHttpClient okHttpClient;
  private static OkHttpClient uploadClient;

  public RetrofitProvider(RouterType routerType, s scheduler) {
    this.routerType = routerType;
    this.scheduler = scheduler;
  }

  /**
   * The same timeout in seconds applies to all three timeout settings. The interceptors are added
   * in this order, so routing runs before SSL selection, parameters and headers.
   */
  private static OkHttpClient.Builder createClient(int timeout) {
    CommonParamsProvider paramsProvider = new CommonParamsProvider();
    return new OkHttpClient.Builder()
        .a(timeout, TimeUnit.SECONDS)
        .b(timeout, TimeUnit.SECONDS)
        .c(timeout, TimeUnit.SECONDS)
        .a(new LoggingInterceptor())
        .a(new ThrottlingInterceptor())
        .a(new RouterInterceptor(ServiceRegistry::getRouter))
        .a(new SSLFactoryInterceptor())
        .a(new ParamsInterceptor(paramsProvider))
        .a(new ContentLengthInterceptor())
        .a(new HeaderInterceptor(paramsProvider));
  }

  public static OkHttpClient getDefaultClient() {
    // Lazy creation without synchronization, so two threads starting at the same time may each
    // build a client.
    if (null == okHttpClient) {
      okHttpClient = createClient(15).b();
    }

    return okHttpClient;
  }

  @Override
  public s getScheduler() {
    return scheduler;
  }

  @Override
  public Gson getGson() {
    return GsonHolder.GSON;
  }

  @Override
  public String getBaseUrl() {
    return Router.getUrl(routerType) + "/rest/";
  }

  @Override
  public OkHttpClient getClient() {
    // Upload and log traffic uses a separate client with a 60-second timeout instead of 15.
    if (routerType == RouterType.UPLOAD || routerType == RouterType.ULOG) {
      if (null == uploadClient) {
        uploadClient = createClient(60).b();
      }

      return uploadClient;
    } else {
      return getDefaultClient();
    }
  }

  @Override
  public Call<Object> wrapCall(Call<Object> call) {
    // Wrapping order: the ResponseCall is wrapped by the logging layer, and that by CallWrapper.
    return new CallWrapper<>(new LoggingCall<>(new ResponseCall<>(call), RetrofitProvider::reportRequest));
  }

  // Successful requests are logged only for a sampled fraction, failures always.
  private static void reportRequest(ClientStat.ApiRequestEvent event, boolean success) {
    if (success) {
      float successLogRatio = AppConfigStore.getApiSuccessLogRatio();
      // With a ratio of 0.1, about one success in ten is logged, and the stored ratio lets the
      // counts be scaled back up.
      if (RANDOM.nextFloat() <= successLogRatio) {
        event.info.sampleRatio = successLogRatio;
        LogManager.getInstance().logEvent(event);
      }
    } else {
      event.info.sampleRatio = 1f;
      LogManager.getInstance().logEvent(event);
    }
  }

  @Override
  public k<?> wrapObservable(k<?> observable, Call<Object> call) {
    // Throttling and response checks run on each item before retries, so errors they throw can
    // trigger the retry policies. The error handler runs only after both retry policies have given
    // up.
    return observable
        .doOnNext(new ThrottlingConsumer())
        .doOnNext(new ResponseChecker())
        .retryWhen(new RetryPolicy(call))
        .retryWhen(new RetryOnTimeout())
        .doOnError(ErrorConsumers.wrap(new ErrorHandler(call)));
  }
}
