/*
 * Writes a watermarked copy of a media file to the output path. Images go straight through
 * LegacyExporter.saveShareImage, while anything else is built into an editor-SDK project, given
 * watermark sub-assets and encoded by an EditorExportTask. Every outcome from either path passes
 * through the inner editorListener. That listener first releases the logo file and task and
 * updates the finished flag and progress, then forwards the event to the listener set by
 * setExportEventListener. cancel sets a flag that is checked before the encode task is created,
 * cancels any running task, and deletes the output unless the export has already finished.
 */
package com.dalrario.kwik.media.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.R;
import com.dalrario.kwik.editor.EditorExportTask;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.media.export.watermark.FullDurationSubAssetBuilder;
import com.dalrario.kwik.media.export.watermark.WatermarkSubAssetBuilder;
import com.dalrario.kwik.media.overlay.ExportAssetPaths;
import com.dalrario.kwik.media.overlay.LegacyExporter;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.util.EditorSdkInitializer;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.Dimension;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.io.FileExtensions;
import com.dalrario.util.io.FileUtils2;
import com.dalrario.util.io.MediaTypeUtil;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;

public final class WatermarkExporter {
    /**
     * Tag handed to LegacyLog.logError when building or running the SDK export throws.
     */
    private static final String TEXT_LOGOFILTER = "logofilter";
    private String watermarkText;
    /**
     * The PNG of the rendered text watermark, written by renderWatermark and deleted again by
     * releaseResources after every outcome.
     */
    private File logoFile;
    private File inputFile;
    private File outputFile;
    private final User user;
    private EditorExportTask exportTask;
    /**
     * Set by cancel and read once in exportWithEditorSdk, after the project is built, so that no
     * encode task is created after a cancel.
     */
    private boolean cancelled;
    /**
     * Set only in onFinished; cancel reads it so that a completed output file is kept.
     */
    private boolean finished;
    /**
     * Stays 0 until the first callback, is capped at 99 while encoding, becomes 100 on finish and
     * -1 on error.
     */
    private int progress;
    /**
     * The caller's listener, which may be null; in that case outcomes are only recorded in
     * finished and progress.
     */
    private ExportEventListener exportListener;
    /**
     * When true, createExportOptions caps the longer side at 640 and switches to a lower-bitrate
     * encoder setting.
     */
    private boolean lowResolution;
    private final int quality;
    /**
     * Single funnel for all outcomes, used both by the encode task and directly by exportDirect
     * and the error branches.
     */
    private ExportEventListener editorListener = new ExportEventListener() {
        @Override
        public void onFinished(ExportTask exportTask, EditorSdk2.RenderRange[] renderRanges) {
            // Resources are released before the caller is notified, so the caller's callback
            // already sees the logo PNG deleted and the task released.
            releaseResources();
            finished = true;
            progress = 100;
            if (exportListener != null) {
                exportListener.onFinished(exportTask, renderRanges);
            }
        }

        @Override
        public void onProgress(ExportTask exportTask, double v) {
            // v is a fraction of the whole: 0.995 gives 99, and 1.0 would give 100 but is clamped
            // to 99, so only onFinished reports 100.
            progress = (int) (v * 100);
            if (progress >= 100) {
                progress = 99;
            }
            if (exportListener != null) {
                exportListener.onProgress(exportTask, v);
            }
        }

        @Override
        public void onError(ExportTask exportTask) {
            releaseResources();
            // -1 lets getProgress callers tell a failed export apart from one that has not
            // started.
            progress = -1;
            if (exportListener != null) {
                exportListener.onError(exportTask);
            }
        }

        @Override
        public void onCancelled(ExportTask exportTask) {
            // A cancel leaves finished and progress untouched; only the resources are released.
            releaseResources();
            if (exportListener != null) {
                exportListener.onCancelled(exportTask);
            }
        }
    };

    /**
     * Only stores its arguments; all work happens in export.
     */
    public WatermarkExporter(File inputFile, File outputFile, String watermarkText, User user,
                             boolean lowResolution, int quality) {
        this.inputFile = inputFile;
        this.outputFile = outputFile;
        this.watermarkText = watermarkText;
        this.user = user;
        this.quality = quality;
        this.lowResolution = lowResolution;
    }

    public void cancel() {
        if (exportTask != null) {
            exportTask.cancel();
        }
        cancelled = true;
        // The finished check keeps a completed file; a cancel before finishing deletes whatever
        // was written so far.
        if (outputFile != null && !isFinished()) {
            FileUtils2.deleteFile(outputFile);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public int getProgress() {
        return progress;
    }

    public void setExportEventListener(ExportEventListener listener) {
        exportListener = listener;
    }

    /**
     * Called by every editorListener callback and by the cancelled early return, so the logo PNG
     * exists only for the length of one export.
     */
    void releaseResources() {
        if (logoFile != null && logoFile.exists()) {
            logoFile.delete();
        }
        logoFile = null;
        if (exportTask != null) {
            exportTask.release();
        }
        exportTask = null;
    }

    public void export(Context context) {
        // Throws IllegalStateException on the main thread, because both paths do rendering, file
        // and encoding work directly inside this call.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Can not called in main thread.");
        }
        // The branch is chosen by the media type of the input path; anything not recognised as an
        // image takes the SDK path.
        if (MediaTypeUtil.isImage(inputFile.getAbsolutePath())) {
            exportDirect(context);
        } else {
            exportWithEditorSdk(context);
        }
    }

    /**
     * The listener is called with a null task and null ranges here, so the caller's listener must
     * accept nulls.
     */
    private void exportDirect(final Context context) {
        try {
            LegacyExporter.saveShareImage(context, inputFile.getAbsolutePath(), outputFile.getAbsolutePath(), user);
            if (editorListener != null) {
                editorListener.onFinished(null, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (editorListener != null) {
                editorListener.onError(null);
            }
        }
    }

    private void exportWithEditorSdk(Context context) {
        // The lock is class-wide, so SDK setup, project building and run() happen for only one
        // instance at a time in the process.
        synchronized (WatermarkExporter.class) {
            // Must come before any EditorSdk2Utils call below.
            EditorSdkInitializer.initialize();
            try {
                // The display size decides both the orientation of the appended clip and the
                // output dimensions.
                Dimension videoSize = VideoUtils.getDisplayVideoSize(inputFile.getAbsolutePath());
                // With any watermark experiment on, a second clip from getWatermarkPath is
                // appended after the input; its landscape variant is chosen when width >= height,
                // so square videos count as landscape.
                EditorSdk2.VideoEditorProject project = ExperimentFlags.hasAnyWatermark() ?
                        EditorSdk2Utils.createProjectWithFileArray(new String[]{inputFile.getAbsolutePath(),
                                ExportAssetPaths.getWatermarkPath(videoSize.width >= videoSize.height)}) :
                        EditorSdk2Utils.createProjectWithFile(inputFile.getAbsolutePath());
                EditorSdk2.ExportOptions options = createExportOptions(videoSize);
                // Style 1 or 3 uses the dynamic watermark image and needs no rendering. Otherwise
                // the text watermark is rendered into logoFile, which the next branch reads.
                if (ExperimentFlags.isWatermarkStyle1Or3()) {
                    WatermarkSubAssetBuilder assetBuilder = new WatermarkSubAssetBuilder(project, new String[]{ExportAssetPaths.getDynamicWatermarkPath()});
                    // keep the sub assets off the appended ending clip
                    assetBuilder.setTrimDuration(ExperimentFlags.hasAnyWatermark() ? 3.3 : 0);
                    project.animatedSubAssets = assetBuilder.build();
                } else if (renderWatermark(context, videoSize.width, videoSize.height)) {
                    FullDurationSubAssetBuilder assetBuilder = new FullDurationSubAssetBuilder(project,
                            logoFile.getAbsolutePath());
                    // The same trim as in the other branch; it is 0 when no clip is appended, so
                    // the overlay spans the whole project.
                    assetBuilder.setTrimDuration(ExperimentFlags.hasAnyWatermark() ? 3.3 : 0);
                    project.animatedSubAssets = assetBuilder.build();
                } else {
                    // If the watermark bitmap cannot be rendered, nothing is exported and the
                    // listener is told of the error.
                    if (editorListener != null) {
                        editorListener.onError(null);
                    }
                    return;
                }
                // This is the last point before the task exists; a cancel that arrives after it
                // reaches the task through exportTask.cancel instead.
                if (cancelled) {
                    releaseResources();
                    return;
                }

                exportTask = new EditorExportTask(context.getApplicationContext(),
                        project, outputFile.getAbsolutePath(), options, quality);
                // Routes every task event through editorListener, so the caller's listener only
                // ever sees events after resources are released.
                exportTask.setExportEventListener(editorListener);
                exportTask.run();
            } catch (Exception e) {
                e.printStackTrace();
                LegacyLog.logError(TEXT_LOGOFILTER, e);
                if (editorListener != null) {
                    editorListener.onError(null);
                }
            }
        }
    }

    /**
     * Inflates the watermark layout, fills in the id text and app name, draws it at its natural
     * size, scales it to the video width and saves it as logoFile. Returns false on any Throwable,
     * in which case the caller reports an error.
     */
    private boolean renderWatermark(Context context, int width, int height) {
        try {
            View watermarkLayout = ViewUtils.inflateView(context, R.layout.watermark_layout);
            ((TextView) watermarkLayout.findViewById(R.id.id_view)).setText(watermarkText);
            ((TextView) watermarkLayout.findViewById(R.id.app_name_view)).setText(ResourceUtils.getString(R.string.kwai_app_name, new Object[0]));
            // UNSPECIFIED lets the view take its own wrap size; the layout call is needed so that
            // the view has bounds before it is drawn into a bitmap.
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            watermarkLayout.measure(unspecified, unspecified);
            watermarkLayout.layout(0, 0, watermarkLayout.getMeasuredWidth(), watermarkLayout.getMeasuredHeight());
            // Named after the input's base name, so an input called clip.mp4 gives
            // clip_logo_bmp.png in the app files directory.
            logoFile = new File(AppDirectories.getFilesDir(), FileExtensions.getBaseName(inputFile.getPath()) + "_logo_bmp.png");
            Bitmap watermarkBitmap = BitmapSaver.createBitmapFromView(watermarkLayout);
            int watermakrWidth;
            int watermakrHeight;
            // Scales the on-screen size up to the video's width. For example, a 1080-wide video on
            // a 720x1280 screen gives a ratio of 1.5, so a 200x60 bitmap becomes 300x90.
            float ratio = (float) width / Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            watermakrWidth = (int) (ratio * watermarkBitmap.getWidth());
            watermakrHeight = (int) (ratio * watermarkBitmap.getHeight());
            // When AppConfig.isUVideo is false the size shrinks by a further 15%, so 300x90
            // becomes 255x76 after truncation.
            if (!AppConfig.isUVideo) {
                watermakrWidth = (int) (watermakrWidth * 0.85f);
                watermakrHeight = (int) (watermakrHeight * 0.85f);
            }
            Bitmap zoomedWatermarkBitmap = Bitmap.createScaledBitmap(watermarkBitmap, watermakrWidth, watermakrHeight, true);
            // 缩放后的bitmap保存到文件
            BitmapSaver.saveBitmap(zoomedWatermarkBitmap, logoFile.getAbsolutePath(), 100);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Defaults are the veryfast preset and CRF 23 with six threads, at the input's display size.
     */
    private EditorSdk2.ExportOptions createExportOptions(Dimension videoSize) throws EditorSdk2InternalErrorException {
        EditorSdk2.ExportOptions exportOptions = EditorSdk2Utils.createDefaultExportOptions();
        exportOptions.noFastStart = true;
        exportOptions.x264Preset = "veryfast";
        exportOptions.width = videoSize.width;
        exportOptions.height = videoSize.height;
        exportOptions.x264Params = "crf=23:threads=6";
        if (lowResolution) {
            // vbv_maxrate and vbv_bufsize are x264 rate-control limits in kbit/s.
            exportOptions.x264Params = "crf=25:vbv_maxrate=1000:vbv_bufsize=2000:threads=6";

            int frameInterval = VideoUtils.getFrameIntervalMs(inputFile.getAbsolutePath());
            // Scales down only, keeping the aspect ratio: 1920x1080 becomes 640x360, and 1080x1920
            // becomes 360x640.
            if (exportOptions.height > 640 || exportOptions.width > 640) {
                if (exportOptions.width > exportOptions.height) {
                    float ratio = (float) exportOptions.height / exportOptions.width;
                    exportOptions.width = 640;
                    exportOptions.height = (int) (exportOptions.width * ratio);
                } else {
                    float ratio = (float) exportOptions.width / exportOptions.height;
                    exportOptions.height = 640;
                    exportOptions.width = (int) (exportOptions.height * ratio);
                }
            }
            // A frame interval under 50 ms means a rate above 20 fps; for example, 33 ms (about 30
            // fps) is forced to 20/1. An interval of 0 or less leaves the rate unchanged.
            if (frameInterval > 0 && frameInterval < 50) {
                exportOptions.videoFrameRate = EditorSdk2Utils.createRational(20, 1);
            }
        }
        return exportOptions;
    }
}
