package com.kwai.video.clipkit;

import android.content.Context;

import com.kwai.video.clipkit.templatejson.TemplateInfo;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Exports a project to a file and reports to its Listener: progress, the output path on
 * success, cancellation, or a ClipExportException. When copying is allowed (setCopyWhenSkippable) and the
 * options let the single source video pass without transcoding, the source is copied to the
 * output; otherwise the editor exports it, skipping the transcode itself where the options allow.
 */
public class ClipExportHandler {
    private static final String TAG = "ClipExportTask";

    public interface Listener {
        void onProgress(double progress);

        void onFinished(String outputPath);

        void onCancelled();

        void onError(ClipExportException exception);
    }

    private final Context context;
    private final EditorSdk2.VideoEditorProject project;
    private final String outputPath;
    private final EditorSdk2.ExportOptions options;
    private final int priority;
    private boolean copyWhenSkippable = true;
    private String sessionId;
    private TemplateInfo templateInfo;
    private Listener listener;
    private com.kwai.video.clipkit.b.ClipExportTask exportTask;

    public ClipExportHandler(Context context, EditorSdk2.VideoEditorProject project, String outputPath,
               EditorSdk2.ExportOptions options, int priority) {
        this.context = context;
        this.project = project;
        this.outputPath = outputPath;
        this.options = options;
        this.priority = priority;
    }

    /**
     * Whether the task copies a source that needs no transcoding itself, instead of handing it to
     * the editor's export.
     */
    public void setCopyWhenSkippable(boolean copyWhenSkippable) {
        this.copyWhenSkippable = copyWhenSkippable;
    }

    public void setSession(String sessionId, TemplateInfo templateInfo) {
        this.sessionId = sessionId;
        this.templateInfo = templateInfo;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts the export; a copy runs to its end before this returns, an editor export runs on.
     */
    public void start() throws IOException {
        ClipLogger.logInfo(TAG, "start session " + sessionId + " priority " + priority);
        if (copyWhenSkippable && ExportChecks.checkSkipTranscode(project, options) == 1) {
            try {
                copy(new File(project.trackAssets[0].assetPath), new File(outputPath));
            } catch (IOException e) {
                if (listener != null) {
                    listener.onError(new ClipExportException(1, 2, e.getMessage()));
                }
                return;
            }
            if (listener != null) {
                listener.onProgress(1.0);
                listener.onFinished(outputPath);
            }
            return;
        }
        exportTask = new com.kwai.video.clipkit.b.ClipExportTask(context, project, outputPath, options);
        exportTask.setExportParams(sessionId, templateInfo, ExportParams.create(project, options));
        exportTask.setExportEventListener(new ExportEventListener() {
            @Override
            public void onFinished(ExportTask task, EditorSdk2.RenderRange[] renderRanges) {
                if (listener != null) {
                    listener.onFinished(outputPath);
                }
                release();
            }

            @Override
            public void onProgress(ExportTask task, double progress) {
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }

            @Override
            public void onError(ExportTask task) {
                EditorSdk2.EditorSdkError error = task.getError();
                if (listener != null) {
                    listener.onError(error != null ? new ClipExportException(error.type, error.code, error.message)
                            : new ClipExportException(0, 0, "export failed"));
                }
                release();
            }

            @Override
            public void onCancelled(ExportTask task) {
                if (listener != null) {
                    listener.onCancelled();
                }
                release();
            }
        });
        exportTask.run();
    }

    private void release() {
        if (exportTask != null) {
            exportTask.release();
            exportTask = null;
        }
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Unable to create the folder of " + to);
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
