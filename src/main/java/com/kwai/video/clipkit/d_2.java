package com.kwai.video.clipkit;

import com.kwai.video.editorsdk2.ExportTask;

/**
 * An encoder that an encode request brings along: a() tells whether it takes the export over, and
 * a(ExportTask) hands it the editor export task before that task runs.
 */
public interface d_2 {
    boolean a();

    void a(ExportTask exportTask);
}
