package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * Hears an ExportTask on the main thread: its progress, then one of finished, error or cancelled.
 */
public interface ExportEventListener {
    /** @param renderRanges the ranges that failed to render, if any */
    void onFinished(ExportTask task, EditorSdk2.RenderRange[] renderRanges);

    /** @param progress from 0 to 1 */
    void onProgress(ExportTask task, double progress);

    void onError(ExportTask task);

    void onCancelled(ExportTask task);
}
