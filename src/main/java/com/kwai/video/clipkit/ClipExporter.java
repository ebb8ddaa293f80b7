package com.kwai.video.clipkit;

import android.content.Context;

import com.kwai.video.clipkit.config.encode.EncodeParams;
import com.kwai.video.clipkit.templatejson.TemplateInfo;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * Exports a project to a file with given encode parameters, as when picked media is transcoded.
 * start() says whether the export could begin; the listener then hears its progress and end.
 */
public class ClipExporter {
    private static final String TAG = "ClipExporter";

    public interface Listener {
        void onCancel();

        void onSuccess(Result result);

        void onError(ClipImportException exception);

        void onProgress(double progress);
    }

    public static class Result {
        public final boolean success;
        public final String outputPath;

        Result(boolean success, String outputPath) {
            this.success = success;
            this.outputPath = outputPath;
        }
    }

    private final String id;
    private final EditorSdk2.VideoEditorProject project;
    private final TemplateInfo templateInfo;
    private final String outputPath;
    private EditorSdk2.AndroidDecoderConfig decoderConfig;
    private EncodeParams encodeParams;
    private Listener listener;
    private com.kwai.video.clipkit.b.ClipExportTask exportTask;

    public ClipExporter(String id, EditorSdk2.VideoEditorProject project, TemplateInfo templateInfo, String outputPath) {
        this.id = id;
        this.project = project;
        this.templateInfo = templateInfo;
        this.outputPath = outputPath;
    }

    public void setDecoderConfig(EditorSdk2.AndroidDecoderConfig decoderConfig) {
        this.decoderConfig = decoderConfig;
    }

    public void setEncodeParams(EncodeParams encodeParams) {
        this.encodeParams = encodeParams;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * @return a result whose success tells whether the export started
     */
    public Result start(Context context) {
        if (decoderConfig != null) {
            EditorSdk2Utils.setAndroidDecoderConfig(decoderConfig);
        }
        EditorSdk2.ExportOptions options = encodeParams != null ? encodeParams.toExportOptions()
                : new EditorSdk2.ExportOptions();
        try {
            exportTask = new com.kwai.video.clipkit.b.ClipExportTask(context, project, outputPath, options);
        } catch (Exception e) {
            ClipLogger.logErrorWithThrowable(TAG, "cannot start export " + id, e);
            return new Result(false, outputPath);
        }
        exportTask.setExportParams(id, templateInfo, ExportParams.create(project, options));
        exportTask.setExportEventListener(new ExportEventListener() {
            @Override
            public void onFinished(ExportTask task, EditorSdk2.RenderRange[] renderRanges) {
                release();
                if (listener != null) {
                    listener.onSuccess(new Result(true, outputPath));
                }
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
                release();
                if (listener != null) {
                    listener.onError(error != null ? new ClipImportException(error.type, error.code, error.message)
                            : new ClipImportException(0, 0, "export failed"));
                }
            }

            @Override
            public void onCancelled(ExportTask task) {
                release();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        exportTask.run();
        return new Result(true, outputPath);
    }

    public void cancel() {
        com.kwai.video.clipkit.b.ClipExportTask task = exportTask;
        if (task != null) {
            task.cancel();
        }
    }

    private void release() {
        com.kwai.video.clipkit.b.ClipExportTask task = exportTask;
        exportTask = null;
        if (task != null) {
            task.release();
        }
    }
}
