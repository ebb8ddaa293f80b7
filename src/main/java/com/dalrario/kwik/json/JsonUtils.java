package com.dalrario.kwik.json;

import com.dalrario.kwik.retrofit.GsonHolder;
import com.google.gson.Gson;

/**
 * The app's Gson, with the adapters of its entity and response types, for what is cached as JSON.
 */
public final class JsonUtils {
  public static final Gson GSON = GsonHolder.GSON;

  private JsonUtils() {
  }
}
