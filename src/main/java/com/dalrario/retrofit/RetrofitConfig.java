package com.dalrario.retrofit;

import com.google.gson.Gson;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import okhttp3.OkHttpClient;
import retrofit2.Call;

/**
 * What a Retrofit instance is built from: its server, client, JSON reader, the scheduler its calls
 * run on, and the wrapping of each call and of the observable made from it.
 */
public interface RetrofitConfig {
  Scheduler getScheduler();

  Gson getGson();

  String getBaseUrl();

  OkHttpClient getClient();

  Call<Object> wrapCall(Call<Object> call);

  Observable<?> wrapObservable(Observable<?> observable, Call<Object> call);

  /**
   * The headers and parameters added to every request, and how a request is signed.
   */
  interface ParamsProvider {
    Map<String, String> commonHeaders();

    Map<String, String> commonParams();

    Map<String, String> securityParams();

    String sign(Map<String, String> params, Map<String, String> commonParams);

    String md5(String data, String salt);
  }
}
