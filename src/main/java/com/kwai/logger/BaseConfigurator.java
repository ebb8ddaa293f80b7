/*
 * Receives remote configuration pushes from the analytics client, parses them, and keeps the
 * latest config in a static field that getConfig reads. init subscribes a callback. Each non-empty
 * JSON push replaces the current config, and any action task list in it goes to the ActionListener
 * given to init. Listeners registered under CHECK_INTERVAL are called after a push changes the
 * check interval.
 */
package com.kwai.logger;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.logger.http.ConfigParser;
import com.kwai.logger.internal.ActionListener;
import com.kwai.logger.model.ObiwanConfig;
import com.kwai.logger.utils.OptionalValue;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Set;

public class  BaseConfigurator {

    public enum ConfigItem {
        CHECK_INTERVAL,
        RETRY_DELAY,
    }
    private static final Object LOCK = new Object();
    private static final EnumMap<ConfigItem, Set<ConfigListener>> listeners = new EnumMap<>(ConfigItem.class);
    private static ObiwanConfig.Config config = new ObiwanConfig.Config();

    public static void init(final ActionListener actionListener) {
        //初始化
        AzerothAnalyticsClient
                .getInstance()
                .getSdkRegistry()
                .register("obiwan", "2.0.10");
        AzerothAnalyticsClient
                .getInstance()
                .getConfigManager()
                .addConfigListener("obiwan", configJson -> onConfigReceived(actionListener, configJson));

    }

    private static void onConfigReceived(ActionListener listener, String json) {

        Log.d("", "received config:" + json);
        ObiwanConfig configObj ;
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // On any parse exception the code falls back to a fresh ObiwanConfig; its config and
        // action are still applied only when non-null.
        try {
            configObj = ConfigParser.parser.parse(json, ObiwanConfig.class);
        } catch (Exception e) {
            Logger.error("", "parse start up config:", e);
            configObj = new ObiwanConfig();
        }
        if (configObj.config != null) {
            applyConfig(configObj.config);
        }
        if (configObj.action != null) {
            listener.onAction(configObj.action.taskList);
        }
    }

    private static void applyConfig(ObiwanConfig.Config config) {
        // The comparison must happen before the field is overwritten; an old interval of 60 and a
        // new one of 60 gives false, so no listener is called.
        final boolean checkIntervalChanged = config.checkInterval != BaseConfigurator.config.checkInterval;
        BaseConfigurator.config = config;

        // listeners are notified once the new config is current
        if (checkIntervalChanged) {
            // An item with no registered listeners yields an empty set, so the loop is skipped.
            Set<ConfigListener> set = OptionalValue.fromNullable(listeners.get(ConfigItem.CHECK_INTERVAL)).or(Collections.<ConfigListener>emptySet());
            for (final ConfigListener listener : set) {
                listener.onUpdate();
            }
        }

    }

    public static ObiwanConfig.Config getConfig() {
        return config;
    }

    /**
     * Creates the item's set lazily under LOCK; because it is a HashSet, registering the same
     * listener twice keeps one entry.
     */
    public static void register(ConfigItem item, ConfigListener listener) {
        synchronized (LOCK) {
            Set<ConfigListener> set = listeners.get(item);
            if (set == null) {
                set = new HashSet<>(4);
                listeners.put(item, set);
            }
            set.add(listener);
        }
    }

    public interface ConfigListener {
        void onUpdate();
    }
}
