package com.dalrario.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.model.ApiResponseDeserializer;
import com.dalrario.retrofit.model.RetrofitException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.http.GET;
import retrofit2.http.Query;

@RunWith(RobolectricTestRunner.class)
public class RetrofitBuilderTest {

  static class Profile {
    String name;
  }

  interface ProfileApi {
    @GET("n/profile")
    Observable<ApiResponse<Profile>> profile(@Query("id") String id);
  }

  /** Answers every request itself, as the server would; nothing goes to the network. */
  static class Config implements RetrofitConfig {
    final int code;
    final String body;
    final List<String> wrapped = new ArrayList<>();

    Config(int code, String body) {
      this.code = code;
      this.body = body;
    }

    @Override
    public Scheduler getScheduler() {
      return Schedulers.trampoline();
    }

    @Override
    public Gson getGson() {
      return new GsonBuilder()
          .registerTypeAdapter(ApiResponse.class, new ApiResponseDeserializer()).create();
    }

    @Override
    public String getBaseUrl() {
      return "http://api.mock-host.com/rest/";
    }

    @Override
    public OkHttpClient getClient() {
      return new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
          .request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
          .body(ResponseBody.create(MediaType.parse("application/json"), body)).build())
          .build();
    }

    @Override
    public Call<Object> wrapCall(Call<Object> call) {
      wrapped.add("call " + call.request().url().encodedPath());
      return new com.dalrario.retrofit.model.ResponseCall<>(call);
    }

    @Override
    public Observable<?> wrapObservable(Observable<?> observable, Call<Object> call) {
      wrapped.add("observable");
      return observable;
    }
  }

  @Test
  public void aReplyIsReadWrappedAndUnwrappedToItsBody() {
    Config config = new Config(200, "{\"result\":1,\"name\":\"kim\",\"policyExpireMs\":5}");
    ProfileApi api = RetrofitBuilder.newBuilder(config).build().create(ProfileApi.class);

    ApiResponse<Profile> reply = api.profile("7").blockingFirst();
    assertEquals(1, reply.getResult());
    assertEquals(5, reply.getThrottleDuration());
    assertEquals("id=7", reply.raw().request().url().query());
    assertEquals("kim", api.profile("7").map(new ResponseMapFunction<>()).blockingFirst().name);
    assertEquals("call /rest/n/profile", config.wrapped.get(0));
    assertEquals("observable", config.wrapped.get(1));
  }

  @Test
  public void anHttpErrorArrivesWithItsRequest() {
    ProfileApi api = RetrofitBuilder.from(new Config(500, "{}")).build().create(ProfileApi.class);

    Throwable error = null;
    try {
      api.profile("7").blockingFirst();
    } catch (RuntimeException e) {
      error = e.getCause();
    }
    assertTrue(error instanceof RetrofitException);
    assertTrue(error.getCause() instanceof HttpException);
    assertEquals("/rest/n/profile", ((RetrofitException) error).mRequest.url().encodedPath());
  }
}
