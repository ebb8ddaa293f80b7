/*
 * Configures how each Retrofit service in the app talks to the network: which OkHttp client and
 * timeouts it uses, the base URL from the router, the Gson instance, and the wrappers placed
 * around every call and its Rx stream. Two clients are kept in static fields and shared by every
 * instance: a 15-second default client and a 60-second client for upload and ulog routes. Calls
 * are wrapped for response handling, request logging and captcha handling, while observables gain
 * throttling and response checks, captcha and token retries, and error reporting.
 */
package com.dalrario.kwik.retrofit;

import com.google.gson.Gson;
import com.dalrario.httplog.LoggingCall;
import com.dalrario.httplog.LoggingInterceptor;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.retrofit.call.CaptchaCall;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.retrofit.function.ApiResponseChecker;
import com.dalrario.kwik.retrofit.function.CaptchaRetryFunction;
import com.dalrario.kwik.retrofit.function.NetworkErrorReporter;
import com.dalrario.kwik.retrofit.function.TokenRefreshFunction;
import com.dalrario.kwik.retrofit.throttling.ThrottleRecorder;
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
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;

public class RetrofitProvider implements RetrofitConfig {
  private static final Random RANDOM = new Random();
  private final RouterType routerType;
  private final Scheduler scheduler;

  static {
    // Installed once when the class is first initialized, replacing any global RxJava error
    // handler set before it; errors that no subscriber can receive go to ApiErrorObserver.
    RxJavaPlugins.setErrorHandler(throwable -> logError(throwable));
  }

  private static void logError(Throwable t) {
    new ApiErrorObserver().onError(t);
  }

  private static OkHttpClient okHttpClient;
  private static OkHttpClient uploadClient;

  public RetrofitProvider(RouterType routerType, Scheduler scheduler) {
    this.routerType = routerType;
    this.scheduler = scheduler;
  }

  private static OkHttpClient.Builder createClient(int timeout) {
    // One provider instance serves both the ParamsInterceptor and the HeaderInterceptor of this
    // client.
    CommonParamsProvider paramsProvider = new CommonParamsProvider();
    // Application interceptors run in the order added, so logging and throttling see the request
    // before routing, parameters, content length and headers are applied to it.
    return new OkHttpClient.Builder()
        .connectTimeout(timeout, TimeUnit.SECONDS)
        .readTimeout(timeout, TimeUnit.SECONDS)
        .writeTimeout(timeout, TimeUnit.SECONDS)
        .addInterceptor(new LoggingInterceptor())
        .addInterceptor(new ThrottlingInterceptor())
        .addInterceptor(new RouterInterceptor(ServiceRegistry::getRouter))
        .addInterceptor(new SSLFactoryInterceptor())
        .addInterceptor(new ParamsInterceptor(paramsProvider))
        .addInterceptor(new ContentLengthInterceptor())
        .addInterceptor(new HeaderInterceptor(paramsProvider));
  }

  public static OkHttpClient getDefaultClient() {
    if (null == okHttpClient) {
      okHttpClient = createClient(15).build();
    }

    return okHttpClient;
  }

  @Override
  public Scheduler getScheduler() {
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
    // Upload and ulog routes get the longer 60-second timeouts; every other route shares the
    // default client.
    if (routerType == RouterType.UPLOAD || routerType == RouterType.ULOG) {
      if (null == uploadClient) {
        uploadClient = createClient(60).build();
      }

      return uploadClient;
    } else {
      return getDefaultClient();
    }
  }

  @Override
  public Call<Object> wrapCall(Call<Object> call) {
    // ResponseCall is innermost, LoggingCall reports each outcome through reportRequest, and
    // CaptchaCall is the outermost layer the service sees.
    return new CaptchaCall<>(new LoggingCall<>(new ResponseCall<>(call), RetrofitProvider::reportRequest));
  }

  // Successful requests are logged only for a sampled fraction, failures always.
  private static void reportRequest(ClientStat.StatPackage event, boolean success) {
    if (success) {
      float successLogRatio = AppConfigStore.getApiSuccessLogRatio();
      // nextFloat is in [0, 1), so a ratio of 0.1 logs about one success in ten and records 0.1 as
      // its sample ratio, while a ratio of 1 logs every success.
      if (RANDOM.nextFloat() <= successLogRatio) {
        event.apiCostDetail.sampleRatio = successLogRatio;
        LogManager.getInstance().logEvent(event);
      }
    } else {
      event.apiCostDetail.sampleRatio = 1f;
      LogManager.getInstance().logEvent(event);
    }
  }

  @Override
  public Observable<?> wrapObservable(Observable<?> observable, Call<Object> call) {
    // Both doOnNext steps run on each emitted response before any retry logic; each retryWhen
    // resubscribes everything above it, so a token-refresh retry repeats the captcha-wrapped
    // chain, and doOnError sees an error only after both retry functions let it through.
    return observable
        .doOnNext(new ThrottleRecorder())
        .doOnNext(new ApiResponseChecker())
        .retryWhen(new CaptchaRetryFunction(call))
        .retryWhen(new TokenRefreshFunction())
        .doOnError(ErrorConsumers.wrap(new NetworkErrorReporter(call)));
  }
}
