package com.dalrario.retrofit.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads a reply object: "result", "error_msg", "error_url", "policyExpireMs" and
 * "nextRequestSleepMs" stand beside the body's own fields, so the whole object is read as the body.
 */
public class ApiResponseDeserializer implements JsonDeserializer<ApiResponse<?>> {
  @Override
  public ApiResponse<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    JsonObject object = json.getAsJsonObject();
    Type bodyType = typeOfT instanceof ParameterizedType
        ? ((ParameterizedType) typeOfT).getActualTypeArguments()[0] : Object.class;
    Object body = context.deserialize(json, bodyType);
    return new ApiResponse<>(body,
        intValue(object, "result"),
        stringValue(object, "error_msg"),
        stringValue(object, "error_url"),
        longValue(object, "policyExpireMs"),
        longValue(object, "nextRequestSleepMs"));
  }

  private static int intValue(JsonObject object, String name) {
    JsonElement element = object.get(name);
    return element == null || element.isJsonNull() ? 0 : element.getAsInt();
  }

  private static long longValue(JsonObject object, String name) {
    JsonElement element = object.get(name);
    return element == null || element.isJsonNull() ? 0L : element.getAsLong();
  }

  private static String stringValue(JsonObject object, String name) {
    JsonElement element = object.get(name);
    return element == null || element.isJsonNull() ? null : element.getAsString();
  }
}
