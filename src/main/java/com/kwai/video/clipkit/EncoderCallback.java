package com.kwai.video.clipkit;

import com.kwai.video.editorsdk2.ExportTask;

/**
 * An encoder that an encode request brings along: isSupported() tells whether it takes the export
 * over, and onExportTaskCreated(ExportTask) hands it the editor export task before that task runs.
 */
public interface EncoderCallback {
    boolean isSupported();

    void onExportTaskCreated(ExportTask exportTask);
}
