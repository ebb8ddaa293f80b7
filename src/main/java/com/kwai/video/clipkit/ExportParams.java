package com.kwai.video.clipkit;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.Locale;

/**
 * What an export produces, taken from its project and options when the export is set up, for the
 * export log.
 */
public class ExportParams {
    public int width;
    public int height;
    public int videoBitrate;
    public int outputFormat;
    public double duration;
    public int trackCount;
    /** 1 when the source may pass through without transcoding, as f.b reports. */
    public int skipTranscode;

    public static ExportParams create(EditorSdk2.VideoEditorProject project, EditorSdk2.ExportOptions options) {
        ExportParams params = new ExportParams();
        params.width = options.width;
        params.height = options.height;
        params.videoBitrate = options.videoBitrate;
        params.outputFormat = options.outputFormat;
        params.duration = EditorSdk2Utils.getComputedDuration(project);
        params.trackCount = project.trackAssets == null ? 0 : project.trackAssets.length;
        params.skipTranscode = ExportChecks.checkSkipTranscode(project, options);
        return params;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%dx%d bitrate %d format %d duration %.3f tracks %d skipTranscode %d",
                width, height, videoBitrate, outputFormat, duration, trackCount, skipTranscode);
    }
}
