package com.dalrario.retrofit.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a reply in the form {@link ApiResponseDeserializer} reads: the body's fields with the
 * result, error and throttling fields beside them.
 */
public class ApiResponseSerializer implements JsonSerializer<ApiResponse<?>> {
  @Override
  public JsonElement serialize(ApiResponse<?> src, Type typeOfSrc, JsonSerializationContext context) {
    JsonElement body = src.body() == null ? null : context.serialize(src.body());
    JsonObject object = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    object.addProperty("result", src.getErrorCode());
    object.addProperty("error_msg", src.getErrorMessage());
    object.addProperty("error_url", src.getErrorUrl());
    object.addProperty("policyExpireMs", src.getThrottleDuration());
    object.addProperty("nextRequestSleepMs", src.getThrottleDelay());
    return object;
  }
}
