package com.kwai.logger.http;

import com.google.gson.Gson;

/**
 * Reads the remote config JSON.
 */
public final class ConfigParser {
    public static final ConfigParser parser = new ConfigParser();

    private final Gson gson = new Gson();

    private ConfigParser() {
    }

    public <T> T parse(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
