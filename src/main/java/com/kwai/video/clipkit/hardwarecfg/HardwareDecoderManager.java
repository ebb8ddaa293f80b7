package com.kwai.video.clipkit.hardwarecfg;

import com.kwai.video.clipkit.benchmark.BenchmarkManager;
import com.kwai.video.editorsdk2.benchmark.BenchmarkDecodeType;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.Locale;

/**
 * The decoder config that this device's benchmark suggests: the fastest backend for both track
 * and cover decoding.
 */
public class HardwareDecoderManager {
    private static final HardwareDecoderManager INSTANCE = new HardwareDecoderManager();

    private HardwareDecoderManager() {
    }

    public static HardwareDecoderManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the config, or null while no benchmark result is kept
     */
    public EditorSdk2.AndroidDecoderConfig getDecoderConfig() {
        BenchmarkDecodeType type = BenchmarkManager.getInstance().getSuggestDecodeType();
        if (type == null) {
            return null;
        }
        EditorSdk2.AndroidDecoderConfig config = new EditorSdk2.AndroidDecoderConfig();
        String name = type.name().toLowerCase(Locale.US);
        config.tvdType = name;
        config.cvdType = name;
        config.cvdCacheOn = "false";
        return config;
    }
}
