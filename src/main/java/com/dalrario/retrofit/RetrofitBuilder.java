package com.dalrario.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit instance from a {@link RetrofitConfig}: each call is wrapped by the config,
 * subscribed on its scheduler, and the observable made from it is wrapped by the config too.
 */
public final class RetrofitBuilder {
  private final RetrofitConfig config;

  private RetrofitBuilder(RetrofitConfig config) {
    this.config = config;
  }

  public static RetrofitBuilder newBuilder(RetrofitConfig config) {
    return new RetrofitBuilder(config);
  }

  public static RetrofitBuilder from(RetrofitConfig config) {
    return newBuilder(config);
  }

  public static RetrofitBuilder of(RetrofitConfig config) {
    return newBuilder(config);
  }

  public static RetrofitBuilder create(RetrofitConfig config) {
    return newBuilder(config);
  }

  public static RetrofitBuilder with(RetrofitConfig config) {
    return newBuilder(config);
  }

  public static RetrofitBuilder forProvider(RetrofitConfig config) {
    return newBuilder(config);
  }

  public Retrofit build() {
    return new Retrofit.Builder()
        .baseUrl(config.getBaseUrl())
        .client(config.getClient())
        .addConverterFactory(GsonConverterFactory.create(config.getGson()))
        .addCallAdapterFactory(new ConfigCallAdapterFactory(config))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(config.getScheduler()))
        .build();
  }

  private static final class ConfigCallAdapterFactory extends CallAdapter.Factory {
    private final RetrofitConfig config;

    ConfigCallAdapterFactory(RetrofitConfig config) {
      this.config = config;
    }

    @SuppressWarnings("unchecked")
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
      final CallAdapter<Object, Object> delegate =
          (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, returnType, annotations);
      return new CallAdapter<Object, Object>() {
        @Override
        public Type responseType() {
          return delegate.responseType();
        }

        @Override
        public Object adapt(Call<Object> call) {
          Object adapted = delegate.adapt(config.wrapCall(call));
          if (adapted instanceof Observable) {
            return config.wrapObservable((Observable<?>) adapted, call);
          }
          return adapted;
        }
      };
    }
  }
}
