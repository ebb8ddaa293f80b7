/*
 * Caches five encode and decode settings in static fields. Each getter fills a null field first
 * from AppConfigStore and then with a default-constructed object, and returns the result of that
 * object's copy method. The photo-movie and general encode results are also forced to 9:16 by
 * normalizeAspect. reload refetches all five fields from AppConfigStore. updateFromResponse
 * replaces only the four encode settings and ignores a null response. createDecoderConfig returns
 * an editor SDK decoder config.
 */
package com.dalrario.kwik.publish.encode;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.model.EditorSdkDecodeConfig;
import com.dalrario.kwik.model.EncodeConfig;
import com.dalrario.kwik.model.MoveEncodeConfig;
import com.dalrario.kwik.model.MvEncodeConfig;
import com.dalrario.kwik.model.PhotoMovieEncodeConfig;
import com.dalrario.kwik.model.response.EncodeConfigResponse;
import com.dalrario.util.StringUtils3;
import com.kwai.video.clipkit.hardwarecfg.HardwareDecoderManager;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.AndroidDecoderConfig;

public final class PublishConfigs {
    private static EditorSdkDecodeConfig extraConfig;
    private static MoveEncodeConfig moveEncodeConfig;
    private static PhotoMovieEncodeConfig photoMovieEncodeConfig;
    private static MvEncodeConfig mvEncodeConfig;
    private static EncodeConfig encodeConfig;

    public static void reload() {
        photoMovieEncodeConfig = AppConfigStore.getPhotoMovieEncodeConfig();
        encodeConfig = AppConfigStore.getEncodeConfig();
        mvEncodeConfig = AppConfigStore.getMvEncodeConfig();
        moveEncodeConfig = AppConfigStore.getMoveEncodeConfig();
        extraConfig = AppConfigStore.getEditorSdkDecodeConfig();
    }

    public static void updateFromResponse(EncodeConfigResponse configResponse) {
        if (configResponse == null) {
            return;
        }
        photoMovieEncodeConfig = configResponse.mPhotoMovieEncodeConfig;
        // A null field in the response clears that cache entry, so the next getter reloads it from
        // AppConfigStore; extraConfig is left as it was.
        encodeConfig = configResponse.mEncodeConfig;
        mvEncodeConfig = configResponse.mMvEncodeConfig;
        moveEncodeConfig = configResponse.mMoveEncodeConfig;
    }

    public static PhotoMovieEncodeConfig getPhotoMovieEncodeConfig() {
        if (photoMovieEncodeConfig == null) {
            photoMovieEncodeConfig = AppConfigStore.getPhotoMovieEncodeConfig();
        }
        if (photoMovieEncodeConfig == null) {
            photoMovieEncodeConfig = new PhotoMovieEncodeConfig();
        }
        return normalizeAspect(photoMovieEncodeConfig.copyPhotoMovieConfig());
    }

    public static EncodeConfig getEncodeConfig() {
        if (encodeConfig == null) {
            encodeConfig = AppConfigStore.getEncodeConfig();
        }
        if (encodeConfig == null) {
            encodeConfig = new EncodeConfig();
        }
        return normalizeAspect(encodeConfig.copyEncodeConfig());
    }

    public static MvEncodeConfig getMvEncodeConfig() {
        if (mvEncodeConfig == null) {
            mvEncodeConfig = AppConfigStore.getMvEncodeConfig();
        }
        if (mvEncodeConfig == null) {
            mvEncodeConfig = new MvEncodeConfig();
        }
        return mvEncodeConfig.copyMvConfig();
    }

    public static MoveEncodeConfig getMoveEncodeConfig() {
        if (moveEncodeConfig == null) {
            moveEncodeConfig = AppConfigStore.getMoveEncodeConfig();
        }
        if (moveEncodeConfig == null) {
            moveEncodeConfig = new MoveEncodeConfig();
        }
        return moveEncodeConfig.copyMoveConfig();
    }

    public static EditorSdkDecodeConfig getExtraConfig() {
        if (extraConfig == null) {
            extraConfig = AppConfigStore.getEditorSdkDecodeConfig();
        }
        if (extraConfig == null) {
            extraConfig = new EditorSdkDecodeConfig();
        }
        return extraConfig.copy();
    }

    /**
     * Order of choice: a default config when the flag asks for it, then the hardware manager's
     * config if it has one, then one built from the decode settings.
     */
    public static AndroidDecoderConfig createDecoderConfig() {
        if (ConfigFlags.useDefaultDecoderConfig()) {
            return new AndroidDecoderConfig();
        }
        AndroidDecoderConfig config = HardwareDecoderManager.getInstance().getDecoderConfig();
        if (config != null) {
            return config;
        }
        config = new AndroidDecoderConfig();
        // Each field takes the decode setting unless firstNonEmpty finds it empty, in which case
        // "sw" or "false" is used.
        config.tvdType = StringUtils3.firstNonEmpty(getExtraConfig().mTvdType, "sw");
        config.cvdType = StringUtils3.firstNonEmpty(getExtraConfig().mCvdType, "sw");
        config.cvdCacheOn = StringUtils3.firstNonEmpty(getExtraConfig().mCvdCacheOn, "false");
        return config;
    }

    // 強制 9:16，以寬度重新計算高度
    private static <T extends EncodeConfig> T normalizeAspect(T config) {
        // Example: 720x1280 gives exactly 0.5625 and is kept. 368x640 gives 0.575, so the height
        // becomes (int)(368 / 0.5625) = 654, truncated. A zero height gives an infinite or NaN
        // ratio, which also triggers the recompute rather than throwing.
        final float aspect = (float) config.mWidth / config.mHeight;
        if (aspect != 9f / 16f) {
            config.mHeight = (int) (config.mWidth / (9f / 16f));
        }
        return config;
    }
}
