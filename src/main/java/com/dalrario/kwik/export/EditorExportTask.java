/*
 * A clip export task with a fixed priority, whose run hands it to ExportTaskScheduler instead of
 * starting the export. The scheduler later calls runOrResume, which starts the export or resumes
 * it if suspend paused it earlier. The task keeps the last listener it was given so that the
 * scheduler can wrap it, and release drops that reference.
 */
package com.dalrario.kwik.export;

import android.content.Context;
import android.util.Log;

import com.kwai.video.clipkit.b.ClipExportTask;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.IOException;

/**
 * 优先级编辑导出任务
 */
public final class EditorExportTask extends ClipExportTask {
    private final int              priority;
    private       ExportEventListener listener;
    /**
     * Set by suspend and cleared by resume; it decides whether runOrResume starts the export or
     * resumes it.
     */
    private       boolean          suspended;

    public EditorExportTask(Context context, EditorSdk2.VideoEditorProject project, String outputPath,
                            EditorSdk2.ExportOptions options, int priority) throws IOException {
        super(context, project, outputPath, options);
        this.priority = priority;
    }

    @Override
    public void setExportEventListener(ExportEventListener listener) {
        super.setExportEventListener(listener);
        this.listener = listener;
    }

    void runOrResume() {
        if (suspended) {
            resume();
        } else {
            // This calls the parent's run directly, because this class's own run would submit the
            // task to the scheduler again.
            super.run();
            Log.i("PriorityExportTask", "ExportTask(" + hashCode() + ") run");
        }
    }


    @Override
    public void run() {
        ExportTaskScheduler.submit(this);
    }

    @Override
    public void cancel() {
        super.cancel();
        Log.i("PriorityExportTask", "ExportTask(" + hashCode() + ") cancel");
    }

    @Override
    public void suspend() {
        super.suspend();
        suspended = true;
        Log.i("PriorityExportTask", "ExportTask(" + hashCode() + ") suspend");
    }

    @Override
    public void resume() {
        super.resume();
        suspended = false;
        Log.i("PriorityExportTask", "ExportTask(" + hashCode() + ") resume");
    }

    @Override
    public void release() {
        super.release();
        listener = null;
        Log.i("PriorityExportTask", "ExportTask(" + hashCode() + ") release");
    }

    public int getPriority() {
        return priority;
    }

    public ExportEventListener getListener() {
        return listener;
    }
}
