package com.dalrario.kwik.config.flags;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrario.util.AppContext;

/**
 * Developer settings of the app, kept in the "ConfigFlags" preferences file; every flag is off
 * until it is set there. The API and upload hosts may also be given to a run as the system
 * properties kwik.api.host and kwik.upload.host (host, or host:port), which point the app's
 * requests at that server; an empty host leaves the choice to the router.
 */
public final class ConfigFlags {
  private static final String PREFERENCES_NAME = "ConfigFlags";

  private ConfigFlags() {
  }

  private static SharedPreferences preferences() {
    return AppContext.getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  private static boolean flag(String key) {
    return preferences().getBoolean(key, false);
  }

  private static String host(String key, String property) {
    return preferences().getString(key, System.getProperty(property, ""));
  }

  public static String getApiHost() {
    return host("api_host", "kwik.api.host");
  }

  public static String getUploadHost() {
    return host("upload_host", "kwik.upload.host");
  }

  public static boolean isHttpsEnabled() {
    return flag("https");
  }

  public static boolean isEnabled() {
    return flag("debug");
  }

  public static boolean isDebug() {
    return flag("debug");
  }

  public static boolean isDebugEnabled() {
    return flag("debug");
  }

  public static boolean isTestEnv() {
    return flag("test_env");
  }

  public static boolean isTestEntryEnabled() {
    return flag("test_entry");
  }

  public static boolean isDebugLogEnabled() {
    return flag("debug_log");
  }

  public static boolean isPlayerDebugInfoEnabled() {
    return flag("player_debug_info");
  }

  public static boolean isDumpHprofOnOomEnabled() {
    return flag("dump_hprof_on_oom");
  }

  public static boolean isMoveEffectDebugEnabled() {
    return flag("move_effect_debug");
  }

  public static int getMoveEffectMode() {
    return preferences().getInt("move_effect_mode", 0);
  }

  public static boolean useDefaultDecoderConfig() {
    return flag("default_decoder_config");
  }

  public static boolean useMvTemplatesV2() {
    return flag("mv_templates_v2");
  }

  public static boolean isFeedLabelEnabled() {
    return flag("feed_label");
  }

  public static boolean isVideoProxyEnabled() {
    return flag("video_proxy");
  }

  public static void setUseVideoProxy(boolean use) {
    preferences().edit().putBoolean("use_video_proxy", use).apply();
  }

  public static void setForceVideoUseSystemProxy(boolean force) {
    preferences().edit().putBoolean("force_video_system_proxy", force).apply();
  }

  public static String getDeviceIdOverride() {
    return preferences().getString("device_id", "");
  }

  public static String getChannelOverride() {
    return preferences().getString("channel", "");
  }
}
