/*
 * Deserializes a JSON array into a List by decoding each element through the context as the list's
 * type argument, keeping only non-null results. Any JSON value other than an array gives an empty
 * list.
 */
package com.dalrario.kwik.transfer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return deserializeList(json, typeOfT, context);
    }

    public List<?> deserializeList(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            // typeOfT must be parameterized, for example List<Feed>, because the element type is
            // read from its first type argument.
            Type listType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
            List<Object> result = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JsonElement entry = array.get(i);
                Object item = context.deserialize(entry, listType);
                // An array of three entries whose middle entry decodes to null yields a list of
                // two.
                if (item != null) {
                    result.add(item);
                }
            }
            return result;
        }
        return Collections.emptyList();
    }
}
