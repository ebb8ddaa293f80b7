package com.dalrario.kwik.di.locator;

import java.lang.reflect.Type;

/**
 * Supplies preferences, per-key scopes and JSON conversion to {@link JsonUtils}.
 */
public interface JsonUtilsCallback {
    Object getPreferences(String preferenceName);

    String getScopeId(String key);

    <D> D fromJson(String json, Type type);

    String toJson(Object object);
}
