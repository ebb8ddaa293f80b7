package com.kwai.video.clipkit;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * Export checks made before an export is started.
 */
public class ExportChecks {

    /**
     * @return 1 when the project's single video can pass to the output without transcoding under
     * the options' skip-transcode config, 0 otherwise
     */
    public static int checkSkipTranscode(EditorSdk2.VideoEditorProject project, EditorSdk2.ExportOptions options) {
        return EditorSdk2Utils.willTranscodeSkip(project, options) ? 1 : 0;
    }
}
