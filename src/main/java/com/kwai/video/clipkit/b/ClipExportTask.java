package com.kwai.video.clipkit.b;

import android.content.Context;

import com.kwai.video.clipkit.ClipLogger;
import com.kwai.video.clipkit.ExportParams;
import com.kwai.video.clipkit.templatejson.TemplateInfo;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.IOException;

/**
 * An editor export task that knows its edit session, template and output parameters, and logs
 * them when it starts and when it is released.
 */
public class ClipExportTask extends ExportTask {
    private static final String TAG = "ClipExportTask";

    private String sessionId;
    private TemplateInfo templateInfo;
    private ExportParams exportParams;

    public ClipExportTask(Context context, EditorSdk2.VideoEditorProject project, String outputPath,
               EditorSdk2.ExportOptions options) throws IOException {
        super(context, project, outputPath, options);
    }

    public void setExportParams(String sessionId, TemplateInfo templateInfo, ExportParams exportParams) {
        this.sessionId = sessionId;
        this.templateInfo = templateInfo;
        this.exportParams = exportParams;
    }

    @Override
    public void run() {
        ClipLogger.logInfo(TAG, "export session " + sessionId + " page "
                + (templateInfo != null ? templateInfo.page : null) + " params " + exportParams);
        super.run();
    }

    @Override
    public void release() {
        EditorSdk2.EditorSdkError error = getError();
        ClipLogger.logInfo(TAG, "release export session " + sessionId
                + (error != null ? " error " + error.type + "/" + error.code + " " + error.message : ""));
        super.release();
    }
}
