/*
 * Holds the experiment config in a lazily created singleton. The constructor loads the last stored
 * config from AppConfigStore, and fetchConfig later replaces it with a server response that is
 * also stored. Each load re-serializes the config through Gson into a flat string map, for callers
 * that look flags up by name. getConfig never returns null: it hands out a default-valued config
 * when none is loaded.
 */
package com.dalrario.kwik.experiment;

import android.annotation.SuppressLint;

import com.google.gson.reflect.TypeToken;
import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.model.response.ExperimentResponse;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.internal.functions.Functions;

import java.util.Map;

/**
 * A helper class of experiments
 */
public final class ExperimentManager {

  /**
   * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class initialization
   * makes that creation thread-safe.
   */
  private static class InstanceHolder {
    static final ExperimentManager INSTANCE = new ExperimentManager();
  }

  public static ExperimentManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private ExperimentResponse.ExperimentConfig config;
  private Map<String, String> configMap;

  private ExperimentManager() {
    config = AppConfigStore.getExperimentConfig();
    if (config == null) {
      // A missing stored config is reported to the crash service but not thrown. The field stays
      // null, and getConfig substitutes a default.
      Throwable throwable = new NullPointerException("ExperimentManager DefaultPreferenceHelper get a null ExperimentResponse.config");
      Bugly.postCaughtException(throwable);
    }
    // The config object is round-tripped to JSON and back into a Map<String, String>, keyed by the
    // serialized field names.
    configMap = GsonHolder.GSON.fromJson(GsonHolder.GSON.toJson(config), new TypeToken<Map<String, String>>(){}.getType());
  }

  /**
   *    从服务器刷ExperimentResponse.config 从服务器获取开关配置
   */
  @SuppressLint("CheckResult")
  public void fetchConfig() {
    //fetch the config from server
    ServiceRegistry.getApiService().getExperiment()
        .map(new ResponseMapFunction<>())
        .subscribe(this::applyResponse,
            Functions.emptyConsumer());
  }

  /**
   * Fetch errors go to the empty consumer and never reach this method, so on failure the previous
   * config stays in use. On success the response is stored even when its config is null.
   */
  private void applyResponse(ExperimentResponse response) {
    //use the refreshed config
    config = response.mConfig;
    if (config == null) {
      Throwable throwable = new NullPointerException("ExperimentManager loadConfig() get a null ExperimentResponse.config");
      Bugly.postCaughtException(throwable);
    }
    AppConfigStore.saveExperimentConfig(response);
    configMap = GsonHolder.GSON.fromJson(GsonHolder.GSON.toJson(config), new TypeToken<Map<String, String>>(){}.getType());
  }

  public Map<String,String> getConfigMap(){ return configMap; }
  /**
   * @return the config, or an empty one when none is loaded
   */
  public ExperimentResponse.ExperimentConfig getConfig() {
    // A new default object is built on every call while config is null, so any change made to it
    // is not kept.
    return config == null ? new ExperimentResponse.ExperimentConfig() : config;
  }
}
