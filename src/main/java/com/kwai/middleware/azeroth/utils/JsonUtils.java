package com.kwai.middleware.azeroth.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.middleware.azeroth.upgrade.SdkUpgradeInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class JsonUtils {

    public static final Gson GSON = new Gson();

    public static final Type UPGRADE_INFO_LIST_TYPE = new TypeToken<List<SdkUpgradeInfo>>() {
    }.getType();

    private JsonUtils() {
    }

    /**
     * The numbers of a dotted version, e.g. "1.2.10" gives [1, 2, 10]; a part that is no number
     * counts as 0.
     */
    public static List<Integer> parseVersion(String version) {
        List<Integer> parts = new ArrayList<>();
        for (String part : version.split("\\.")) {
            try {
                parts.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                parts.add(0);
            }
        }
        return parts;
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
