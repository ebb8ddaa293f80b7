package com.kwai.middleware.azeroth.utils;

import com.google.gson.Gson;

import java.util.Map;

public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Turns a map of details into the JSON object text that a custom stat event carries.
     */
    public static final class MapJson {

        private static final Gson GSON = new Gson();

        private MapJson() {
        }

        public static String toJson(Map<String, String> map) {
            return GSON.toJson(map);
        }
    }
}
