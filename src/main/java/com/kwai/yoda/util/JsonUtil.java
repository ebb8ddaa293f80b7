package com.kwai.yoda.util;

import com.kwai.middleware.azeroth.utils.GsonUtils;

import java.lang.reflect.Type;

public final class JsonUtil {

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return GsonUtils.GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GsonUtils.GSON.fromJson(json, type);
    }

    /**
     * The params a page passed to a bridge function, as the class the function reads.
     */
    public static <T> T parse(String json, Class<T> type) {
        return GsonUtils.GSON.fromJson(json, type);
    }

    public static <T> T parse(String json, Type type) {
        return GsonUtils.GSON.fromJson(json, type);
    }
}
