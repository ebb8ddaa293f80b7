package com.dalrario.kwik.sticker;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.StickerPrefs;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.sticker.text.api.ConfigApiProvider;
import com.dalrario.kwik.sticker.text.model.FontEffectConfig;
import com.dalrario.kwik.sticker.text.model.TextConfig;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFont;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.io.IoCloser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class TextEffectConfigManager {
  private boolean loaded;
  private TextConfig config;

  private TextEffectConfigManager() {
  }

  public static TextEffectConfigManager getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * The flag is set before the request starts, so at most one fetch happens per launch even if the
   * request fails.
   */
  public void load() {
    if (CachedLoginInfo.isTextEffectConfigUpdated()) {
      return;
    }
    CachedLoginInfo.setTextEffectConfigUpdated(true);

    ConfigApiProvider.getService()
        .getEditConfig()
        .subscribe(this::onConfigLoaded, this::onConfigError);
  }

  /**
   * A response is accepted only if both fonts and effect covers are non-empty; it is then kept in
   * prefs for later launches. Anything else falls back to local data.
   */
  void onConfigLoaded(ApiResponse<FontEffectConfig> response) {
    FontEffectConfig effectConfig = response.body();
    if (effectConfig != null
        && effectConfig.mConfig != null
        && !CollectionUtils.isEmpty(effectConfig.mConfig.mFonts)
        && !CollectionUtils.isEmpty(effectConfig.mConfig.mEffectCovers)) {

      setConfig(effectConfig.mConfig);
      StickerPrefs.setTextEffectConfig(GsonHolder.GSON.toJson(effectConfig.mConfig));
    } else {
      setConfig(((TextConfig) null));
    }
  }

  void onConfigError(Throwable throwable) {
    ErrorReporter.report(throwable);
    setConfig(((TextConfig) null));
  }

  /**
   * Order matters: cached server config first, then the bundled asset. If both are missing, loaded
   * stays false so a later call tries again.
   */
  public synchronized void ensureLoaded() {
    if (loaded) {
      return;
    }

    TextConfig config = fetchCachedConfig();
    if (config == null) {
      config = readAssetConfig();
    }
    if (config == null) {
      return;
    }

    this.config = config;
    loaded = true;
  }

  /**
   * A null config never replaces one already loaded; it only triggers the local fallback.
   */
  private synchronized void setConfig(TextConfig config) {
    if (config == null) {
      if (!loaded) {
        ensureLoaded();
      }
      return;
    }

    this.config = config;
    loaded = true;
  }

  /**
   * Returns a new list, empty rather than null when no fonts are available.
   */
  public synchronized List<TextFont> getFonts() {
    if (!loaded) {
      ensureLoaded();
    }

    List<TextFont> result = new ArrayList<>();
    if (config == null || CollectionUtils.isEmpty(config.mFonts)) {
      return result;
    }

    result.addAll(config.mFonts);
    return result;
  }

  public synchronized String getEffectCover(String effectId) {
    if (!loaded) {
      ensureLoaded();
    }

    if (config == null) {
      return null;
    }

    if (config.mEffectCovers == null) {
      return null;
    }

    return config.mEffectCovers.get(effectId);
  }

  /**
   * Prefs hold the bare TextConfig, while the asset file wraps it in FontEffectConfig.
   */
  private TextConfig fetchCachedConfig() {
    String config = StickerPrefs.getEditConfig();
    return TextUtils.isEmpty(config) ? null
        : GsonHolder.GSON.fromJson(config, TextConfig.class);
  }

  private TextConfig readAssetConfig() {
    AssetManager assets = Activities.getAppContext().getAssets();
    try (InputStream inputStream = assets.open("text_effect_config.json")) {
      String jsonString = IoCloser.readString(inputStream);
      if (TextUtils.isEmpty(jsonString)) {
        return null;
      }

      return GsonHolder.GSON.fromJson(jsonString, FontEffectConfig.class).mConfig;
    } catch (Throwable t) {
      ErrorReporter.report(t);
    }
    return null;
  }

  // Fast getInstance
  private static final class Holder {
    static final TextEffectConfigManager INSTANCE = new TextEffectConfigManager();
  }
}
