package com.kwai.middleware.azeroth.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.middleware.azeroth.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The middleware SDKs' remote configs, one JSON value per SDK name. Listeners of an SDK hear of
 * each new config of it, and of the current one when they register.
 */
public class ConfigManager {

    public interface ConfigListener {
        void onConfigChanged(String configJson);
    }

    private final Map<String, String> configs = new HashMap<>();
    private final Map<String, List<ConfigListener>> listeners = new HashMap<>();

    public void addConfigListener(String name, ConfigListener listener) {
        String current;
        synchronized (this) {
            List<ConfigListener> list = listeners.get(name);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(name, list);
            }
            list.add(listener);
            current = configs.get(name);
        }
        if (current != null) {
            listener.onConfigChanged(current);
        }
    }

    /**
     * Takes a JSON object of configs by SDK name, as the server sends them.
     */
    public void updateConfigs(String json) {
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String value = entry.getValue().isJsonPrimitive()
                    ? entry.getValue().getAsString() : entry.getValue().toString();
            List<ConfigListener> toNotify;
            synchronized (this) {
                configs.put(entry.getKey(), value);
                List<ConfigListener> list = listeners.get(entry.getKey());
                toNotify = list == null ? new ArrayList<>() : new ArrayList<>(list);
            }
            for (ConfigListener listener : toNotify) {
                listener.onConfigChanged(value);
            }
        }
    }

    public synchronized String getConfigString(String name) {
        return configs.get(name);
    }

    /**
     * The SDK's config read as the class, or null without one.
     */
    public <T> T getConfig(String name, Class<T> type) {
        String json = getConfigString(name);
        return json == null ? null : JsonUtils.GSON.fromJson(json, type);
    }
}
