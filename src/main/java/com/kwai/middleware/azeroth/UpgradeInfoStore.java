package com.kwai.middleware.azeroth;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwai.middleware.azeroth.upgrade.SdkUpgradeInfo;
import com.kwai.middleware.azeroth.utils.JsonUtils;
import com.kwai.middleware.azeroth.utils.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what the SDK upgrade check needs across starts: the SDK versions recorded, the upgrade
 * list the server sent, how often the prompt was shown, and the app version it was counted for.
 */
public final class UpgradeInfoStore {
    private static final String PREFS = "azeroth_sdk_upgrade";
    private static final String KEY_PROMPT_COUNT = "prompt_count";
    private static final String KEY_APP_VERSION_CODE = "app_version_code";
    private static final String KEY_UPGRADE_INFO_LIST = "upgrade_info_list";
    private static final String SDK_VERSION_PREFIX = "sdk_version_";

    private static final UpgradeInfoStore INSTANCE = new UpgradeInfoStore();

    private UpgradeInfoStore() {
    }

    public static UpgradeInfoStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AzerothAnalyticsClient.getInstance().getContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveSdkVersion(String name, String version) {
        prefs().edit().putString(SDK_VERSION_PREFIX + name, version).apply();
    }

    public Map<String, String> getSdkVersionMap() {
        Map<String, String> versions = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (entry.getKey().startsWith(SDK_VERSION_PREFIX) && entry.getValue() instanceof String) {
                versions.put(entry.getKey().substring(SDK_VERSION_PREFIX.length()),
                        (String) entry.getValue());
            }
        }
        return versions;
    }

    public int getPromptCount() {
        return prefs().getInt(KEY_PROMPT_COUNT, 0);
    }

    public void setPromptCount(int count) {
        prefs().edit().putInt(KEY_PROMPT_COUNT, count).apply();
    }

    public int getAppVersionCode() {
        return prefs().getInt(KEY_APP_VERSION_CODE, 0);
    }

    /**
     * Counts from the installed version on: the list fetched for the old version is dropped.
     */
    public void onAppUpgraded() {
        prefs().edit()
                .putInt(KEY_APP_VERSION_CODE,
                        PackageUtils.getVersionCode(AzerothAnalyticsClient.getInstance().getContext()))
                .remove(KEY_UPGRADE_INFO_LIST)
                .apply();
    }

    public List<SdkUpgradeInfo> getUpgradeInfoList() {
        List<SdkUpgradeInfo> list = JsonUtils.GSON.fromJson(
                prefs().getString(KEY_UPGRADE_INFO_LIST, "[]"), JsonUtils.UPGRADE_INFO_LIST_TYPE);
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * A null list, as an answer without one gives, stores an empty list.
     */
    public void saveUpgradeInfoList(List<SdkUpgradeInfo> list) {
        prefs().edit().putString(KEY_UPGRADE_INFO_LIST,
                JsonUtils.GSON.toJson(list == null ? new ArrayList<SdkUpgradeInfo>() : list)).apply();
    }
}
