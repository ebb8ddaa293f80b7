package com.kwai.video.clipkit.config.encode;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * How an export encodes: the wanted size, the largest width and height allowed, and the x264
 * parameters and preset.
 */
public class EncodeParams {
    public final int width;
    public final int height;
    public final int maxWidth;
    public final int maxHeight;
    public final String x264Params;
    public final String x264Preset;

    public EncodeParams(int width, int height, int maxWidth, int maxHeight, String x264Params, String x264Preset) {
        this.width = width;
        this.height = height;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.x264Params = x264Params;
        this.x264Preset = x264Preset;
    }

    /**
     * Export options with the size scaled down, keeping its aspect, until it fits the maximum;
     * both sides stay even.
     */
    public EditorSdk2.ExportOptions toExportOptions() {
        double scale = 1.0;
        if (maxWidth > 0 && width > maxWidth) {
            scale = Math.min(scale, (double) maxWidth / width);
        }
        if (maxHeight > 0 && height > maxHeight) {
            scale = Math.min(scale, (double) maxHeight / height);
        }
        EditorSdk2.ExportOptions options = new EditorSdk2.ExportOptions();
        options.width = (int) Math.round(width * scale) & ~1;
        options.height = (int) Math.round(height * scale) & ~1;
        options.x264Params = x264Params != null ? x264Params : "";
        options.x264Preset = x264Preset != null ? x264Preset : "";
        return options;
    }
}
