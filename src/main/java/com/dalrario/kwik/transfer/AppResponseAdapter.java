package com.dalrario.kwik.transfer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalrario.kwik.model.response.AppResponse;
import com.dalrario.util.json.JsonUtils;

import java.lang.reflect.Type;

/**
 * Reads an AppResponse from "result" and "error_msg"; a missing result reads as 0.
 */
public class AppResponseAdapter implements JsonDeserializer<AppResponse> {
    @Override
    public AppResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        JsonObject jsonObject = (JsonObject) jsonElement;
        AppResponse response = new AppResponse();
        response.mResult = JsonUtils.optInt(jsonObject, "result", 0);
        response.mErrorMessage = JsonUtils.optString(jsonObject, "error_msg", null);
        return response;
    }
}
