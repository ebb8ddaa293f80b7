/*
 * Wraps one shared Gson built with serializeNulls, so toJson writes null fields as JSON null
 * instead of dropping them.
 */
package com.kwai.chat.sdk.logreport.utils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@Keep
public class GsonUtil {
  private static final Gson sGson = new GsonBuilder().serializeNulls().create();

  public static <T> T fromJson(String json, Class<T> clazz) {
    return sGson.fromJson(json, clazz);
  }

  public static String toJson(Object src) {
    return sGson.toJson(src);
  }
}
