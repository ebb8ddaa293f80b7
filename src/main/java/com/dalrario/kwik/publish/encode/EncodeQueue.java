/*
 * Registers encode tasks, runs their exports one at a time on a single background thread, and
 * reports state and progress to listeners on the UI thread. submit resets a task, records it in
 * tasks, moves it to state 1 and queues executeExport. startExport builds export options and then
 * takes one of two paths: EditorExportTask, whose encoder is kept in encoders so cancel can stop
 * it, or ClipExportHandler. Both paths encode into a temp file under the app files directory and
 * then move or copy it to the requested output path. Every state change goes through setState,
 * which asks TaskStateMachine whether the transition is allowed and stamps the end time on states
 * 3, 4 and 5.
 */
package com.dalrario.kwik.publish.encode;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.export.EditorExportTask;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughLogs;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.publish.PublishEnvironmentHolder;
import com.dalrario.kwik.publish.PublishLogUtils;
import com.dalrario.kwik.publish.TaskStateMachine;
import com.dalrario.kwik.publish.UploadManager2;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.io.FileExtensions;
import com.dalrario.util.io.FileUtils2;
import com.dalrario.util.task.NamedThreadFactory;
import com.kwai.video.clipkit.ClipExportException;
import com.kwai.video.clipkit.EncoderCallback;
import com.kwai.video.clipkit.ExportParams;
import com.kwai.video.clipkit.ExportChecks;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.EncodedSegmentInfo;
import com.kwai.video.editorsdk2.ExportEventListenerV2;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/*
 * 编码队列类
 * 主要功能：
 * 1. 编码任务调度 & 管理
 * 2. 编码状态管理，提供状态监听。比如进度、状态变更
 * 2.1 开始编码&切换到编码中
 * 2.2 重试
 * 3. 编码任务在单线程中执行
 */
public final class EncodeQueue {
  /**
   * Live EditorExportTask per taskId, filled only on the EditorExportTask path; cancel looks here
   * to stop an encoder, and releaseTask removes the entry.
   */
  final Map<Long, EditorExportTask> encoders = new ConcurrentHashMap<>();
  /**
   * executeExport compares the entry here by identity, so removing a task before its queued turn
   * keeps it from exporting.
   */
  final Map<Long, EncodeTask> tasks = new ConcurrentHashMap<>();
  /**
   * A copy-on-write list lets listeners be added or removed while the UI-thread notify loops
   * iterate over it.
   */
  final List<TaskListener> listeners = new CopyOnWriteArrayList<>();
  final TaskStateMachine policy = new TaskStateMachine();
  /**
   * One thread, so queued exports start one at a time in submission order.
   */
  private final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("EncodeManager"));

  // 单独一个线程进行提交编码任务
  public void submit(EncodeTask task) {
    // 提交前预先检查并记录转码检查结果
    task.progressRate = 0;
    // Clearing progressRate and error lets retry resubmit a failed task; setProgress ignores
    // values below progressRate, so a stale value would block progress reports.
    task.error = null;
    // canSkipTranscode reports errors instead of throwing, so submit never fails here; its result
    // is stored in task.cancelled.
    boolean transcodeSkipped = canSkipTranscode(task);
    task.cancelled = transcodeSkipped;
    // Registration must come before the queued job runs, because executeExport skips any task not
    // mapped to this exact instance.
    tasks.put(task.taskId, task);
    // If the policy rejects the move to state 1, nothing is recorded or notified, but the export
    // is still queued.
    setState(1, task);
    executor.execute(()->executeExport(task));
  }

  /**
   * 根据taskId进行重试
   * 通过taskId查找当前的任务是否已经被提交，仅当上次编码失败时重新提交
   */
  public boolean retry(long taskId) {
    EncodeTask task = tasks.get(taskId);
    if (task == null) return false;
    // Value 4 is the state set on every failure path. Failed tasks are never removed from tasks,
    // so they can still be found here.
    if (task.state == 4) {
      submit(task);
      return true;
    }
    return false;
  }

  public boolean cancel(long taskId) {
    // Removing first means a still-queued export is skipped; the result is true only when a
    // running EditorExportTask was found and stopped, so a task cancelled while queued or on the
    // clip export path returns false even though it was removed.
    EncodeTask task = tasks.remove(taskId);
    if (task == null) return false;
    setState(5, task);
    try {
      EditorExportTask encoder = encoders.get(taskId);
      if (encoder != null) {
        // Any throwable from cancel or release is printed and the method returns false.
        encoder.cancel();
        encoder.release();
        return true;
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return false;
  }

  public void addListener(EncodeQueue.TaskListener listener) {
    listeners.add(listener);
  }

  public void removeListener(EncodeQueue.TaskListener listener) {
    listeners.remove(listener);
  }

  /**
   * Selects the x264 parameter string by mode: exportMode 3 uses the photo-movie string formatted
   * with GOP and CRF, outputFormat 2 uses the pipeline string, anything else uses the normal
   * string. It then sets the size for modes 3 and 2, the preset, the comment and the
   * skip-transcode settings; any exception is rethrown as a RuntimeException.
   */
  private static EditorSdk2.ExportOptions buildExportOptions(EncodeTask task, EditorSdk2.VideoEditorProject project) {
    try {
      EditorSdk2.ExportOptions options = EditorSdk2Utils.createDefaultExportOptions();
      options.noFastStart = true;
      String x264Param;
      if (task.source.exportMode == 3) {
        x264Param = PublishConfigs.getPhotoMovieEncodeConfig().mX264Params;
        // 根据帧数计算 GOP 与 CRF
        int gop, crf;
        // The cast applies to duration + 1 before integer division, so a computed duration of 9.5
        // gives (int) 10.5 = 10, then 10 / 4 = 2.
        gop = task.source.frameCount == 0 && task.source.project != null ?
            (int) (EditorSdk2Utils.getComputedDuration(task.source.project) + 1) / 4 : task.source.frameCount;
        // A GOP above 16 gets CRF 26 and is clamped to 4, so 40 becomes GOP 4 with CRF 26; a GOP
        // of 10 stays 10 with CRF 23.
        crf = (gop > 16 ? 26 : 23);
        gop = gop > 16 ? 4 : gop;
        if (!TextUtils.isEmpty(x264Param)) {
          try {
            // The config string takes GOP then CRF as its format arguments; on a bad format the
            // unformatted string is kept.
            x264Param = String.format(x264Param, gop, crf);
          } catch (IllegalFormatException e) {
            e.printStackTrace();
          }
        }
      } else if (task.source.outputFormat == 2) {
        x264Param = PublishConfigs.getEncodeConfig().mX264ParamsPipeline;
      } else {
        x264Param = PublishConfigs.getEncodeConfig().mX264Params;
      }
      options.x264Params = StringUtils3.toStringOrEmpty(x264Param);
      if (task.source.exportMode == 3) {
        Pair<Integer, Integer> widthHeight = EditorSdk2Utils.getExportSize(project,
          PublishConfigs.getEncodeConfig().mImageMaxWidth,
          PublishConfigs.getEncodeConfig().mImageMaxHeight);     //NOPMD
        // Orients the export size to the project, so a (720, 1280) pair becomes 1280x720 for a
        // wider project; square and portrait projects put the larger side in height.
        if (EditorSdk2Utils.getComputedWidth(project) > EditorSdk2Utils.getComputedHeight(project)) {
          options.width = Math.max(widthHeight.first, widthHeight.second);
          options.height = Math.min(widthHeight.first, widthHeight.second);
        } else {
          options.width = Math.min(widthHeight.first, widthHeight.second);
          options.height = Math.max(widthHeight.first, widthHeight.second);
        }
      } else if (task.source.exportMode == 2) {
        Pair<Integer, Integer> widthHeight = EditorSdk2Utils.getExportSize(project, PublishConfigs.getPhotoMovieEncodeConfig().mWidth, PublishConfigs.getPhotoMovieEncodeConfig().mHeight);  //NOPMD
        options.width = widthHeight.first;
        options.height = widthHeight.second;
        // Mode 2 also fixes the frame rate at 20 fps.
        options.videoFrameRate = EditorSdk2Utils.createRational(20, 1);
      }
      options.x264Preset = "veryfast";
      options.comment = StringUtils3.toStringOrEmpty(task.source.comment);
      AppConfigResponse.SkipTranscodeConfig skipTranscodeConfig = AppConfigStore.getSkipTranscodeConfig();
      options.skipTranscodeConfig = new EditorSdk2.ProtoSkipTranscodeConfig();
      options.skipTranscodeConfig.enabled = skipTranscodeConfig.mEnabled;
      options.skipTranscodeConfig.supportAdvancedColorspace = skipTranscodeConfig.mSupportAdvancedColorspace;
      options.skipTranscodeConfig.maxBytes = skipTranscodeConfig.mMaxBytes;

      // The output format is overridden only for value 2; every other value keeps the default from
      // createDefaultExportOptions.
      if (task.source.outputFormat == 2) {
        options.outputFormat = 2;
      }
      return options;
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * True only when ExportChecks returns 1 for the options this task would use; any failure,
   * including from buildExportOptions, is reported and gives false.
   */
  private static boolean canSkipTranscode(EncodeTask task) {
    try {
      EditorSdk2.ExportOptions options = buildExportOptions(task, task.source.project);
      return ExportChecks.checkSkipTranscode(task.source.project, options) == 1;
    } catch (Throwable t) {
      ErrorReporter.report(t);
    }
    return false;
  }

  private void executeExport(EncodeTask task) {
    // A task cancelled while waiting in the queue is no longer registered and is skipped.
    if (tasks.get(task.taskId) != task) return;
    startExport(task);
  }

  /**
   * 打入时间戳，用于本次编码后的数据进行的操作
   */
  private void startExport(final EncodeTask task) {
    // Stamped when the export actually starts, so time spent waiting in the queue is excluded;
    // endTime is set in setState.
    task.startTime = System.currentTimeMillis();
    PublishEnvironmentHolder.getEnvironment().init();
    final EditorSdk2.VideoEditorProject project = task.source.project;
    final String encodeOutputPath = task.source.outputPath;
    final File outputFile = new File(encodeOutputPath);
    final File outputFileDir = outputFile.getParentFile();
    // The output directory is created up front so the final move or copy has a destination.
    if (!outputFileDir.exists()) {
      outputFileDir.mkdirs();
    }
    // The temp name is the current time in milliseconds plus the output's extension; the encoder
    // writes here and the finished file is moved to outputPath.
    final File tempFile = new File(AppDirectories.getFilesDir(), System.currentTimeMillis() + FileExtensions.EXTENSION_SEPARATOR + FileExtensions.getExtension(encodeOutputPath));
    final String tempPath = tempFile.getAbsolutePath();
    final EditorSdk2.ExportOptions options;
    try {
      // On failure the task goes to state 4 with no export started and stays registered, so retry
      // can resubmit it.
      options = buildExportOptions(task, project);
    } catch (Throwable t) {
      t.printStackTrace();
      task.error = t;
      setState(4, task);
      return;
    }
    // With skipping allowed, the SDK predicting a skip and no supported encoder callback, the clip
    // export runs with transcodeSkipped set, which enables its fallback to the first track asset.
    if (task.source.allowSkipTranscode && EditorSdk2Utils.willTranscodeSkip(project, options)
        && !isSupported(task.source.encoderCallback)) {
      task.source.transcodeSkipped = true;
      runClipExport(task, project, tempPath, options, true);
      return;
    }

    int checkV2SkipTranscodeResult = ExportChecks.checkSkipTranscode(project, options);
    // Otherwise EditorExportTask is used when the check returns 1 or the callback is supported;
    // everything else goes to the clip export without skipping.
    if (checkV2SkipTranscodeResult == 1 || isSupported(task.source.encoderCallback)) {
      // 使用 EditorExportTask 导出时不带跳过转码配置
      options.skipTranscodeConfig = null;
      EditorExportTask exportTask;
      try {
        exportTask = new EditorExportTask(Activities.getContext(), project, tempPath, options, 0);
        exportTask.setExportParams(task.tag, PassThroughLogs.buildClipExportParams(task.source.passThroughParams), ExportParams.create(project, options));
      } catch (Exception e) {
        e.printStackTrace();
        task.error = e;
        setState(4, task);
        return;
      }
      // Registered before the run so cancel can reach the encoder; releaseTask removes it.
      encoders.put(task.taskId, exportTask);
      if (task.source.encoderCallback != null) {
        task.source.encoderCallback.onExportTaskCreated(exportTask);
      }
      exportTask.setExportEventListener(new ExportEventListenerV2() {
        // 是否分段编码
        private boolean segmentEncoded;
        private String errorStackTrace;

        @Override
        public void onSegmentEncoded(ExportTask et, final EncodedSegmentInfo encodedSegmentInfo) {
          segmentEncoded = true;
          // Each segment is handed to the uploader with tempPath while encoding goes on, and the
          // flag makes onFinished copy instead of move, leaving the temp file in place.
          UploadManager2.getInstance().upload(task.taskId, tempPath, task.source.sourceId, task.tag, encodedSegmentInfo);
        }

        @Override
        public void onFinished(ExportTask et, EditorSdk2.RenderRange[] renderRange) {
          try {
            if (segmentEncoded) {
              FileUtils2.copyFile(tempFile, outputFile);
            } else {
              FileUtils2.moveFile(tempFile, outputFile);
            }
          } catch (Throwable e) {
            e.printStackTrace();
            errorStackTrace = Log.getStackTraceString(e);
            onError(et);
            return;
          }
          // Only success and cancel unregister the task; onError keeps it so retry can find it.
          setState(3, task);
          tasks.remove(task.taskId);
          releaseTask(et, task);
        }

        @Override
        public void onProgress(ExportTask et, double progress) {
          setProgress((float) progress, task);
        }

        @Override
        public void onError(ExportTask et) {
          // Codes stay 0 and message null when the export task or its error is absent.
          int errorCode = 0, internalCode = 0;
          String message = null;
          if (et != null && et.getError() != null) {
            errorCode = et.getError().type;
            internalCode = et.getError().code;
            message = et.getError().message;
          }
          task.error = PublishLogUtils.createErrorThrowable(errorCode, internalCode, message, errorStackTrace);
          setState(4, task);
          releaseTask(et, task);
        }

        @Override
        public void onCancelled(ExportTask et) {
          // cancel may already have set state 5 and removed the task; this call goes through the
          // policy check again.
          setState(5, task);
          tasks.remove(task.taskId);
          releaseTask(et, task);
        }
      });
      setState(2, task);
      setProgress(0, task);
      exportTask.run();
    } else {
      runClipExport(task, project, tempPath, options, false);
    }
  }

  /**
   * Runs a ClipExportHandler into tempPath and moves the result to outputPath; this handler is
   * never put in encoders, so cancel cannot reach it.
   */
  private void runClipExport(final EncodeTask task, final EditorSdk2.VideoEditorProject project,
                             final String tempPath, EditorSdk2.ExportOptions options, final boolean transcodeSkipped) {
    final PassThroughParams params = task.source.passThroughParams;
    com.kwai.video.clipkit.ClipExportHandler clipExportTask = new com.kwai.video.clipkit.ClipExportHandler(Activities.getContext(), project, tempPath, options, 0);
    clipExportTask.setCopyWhenSkippable(false);
    clipExportTask.setSession(task.tag, PassThroughLogs.buildClipExportParams(params));
    clipExportTask.setListener(new com.kwai.video.clipkit.ClipExportHandler.Listener() {
      @Override
      public void onProgress(double progress) {
        setProgress((float) progress, task);
      }

      @Override
      public void onFinished(String path) {
        try {
          File clipExportFile = new File(tempPath);
          // When a skipped transcode left no temp file, a caught exception is posted and the first
          // track asset's own file is moved to the output path instead.
          if (transcodeSkipped && !clipExportFile.exists()) {
            Bugly.postCaughtException(new Exception("failed to create export file"));
            clipExportFile = new File(project.trackAssets[0].assetPath);
          }
          FileUtils2.moveFile(clipExportFile, new File(task.source.outputPath));
        } catch (Throwable e) {
          e.printStackTrace();
          // A move failure goes through this listener's onError as error type 1, code 1.
          onError(new ClipExportException(1, 1, e.getMessage()));
          return;
        }

        // There is no encoder entry to release on this path, so success only updates state and
        // unregisters the task.
        setState(3, task);
        tasks.remove(task.taskId);
      }

      @Override
      public void onCancelled() {
        setState(5, task);
        tasks.remove(task.taskId);
      }

      @Override
      public void onError(ClipExportException exception) {
        // The task stays registered in state 4, so retry can resubmit it.
        task.error = PublishLogUtils.createErrorThrowable(exception.errorType, exception.errorCode, exception.getMessage(), null);
        setState(4, task);
      }
    });
    setState(2, task);
    setProgress(0, task);
    try {
      clipExportTask.start();
    } catch (Throwable throwable) {
      // A throw from start marks the task failed in the same way as a listener error.
      throwable.printStackTrace();
      setState(4, task);
    }
  }


  /**
   * 任务释放
   *
   * @param encodeTask 编码任务
   */
  void releaseTask(ExportTask exportTask, final EncodeTask encodeTask) {
    // A null exportTask only skips the SDK release; the map entry is removed either way.
    encoders.remove(encodeTask.taskId);
    if (exportTask != null) {
      exportTask.release();
    }
  }

  /**
   * 状态更新
   * EncodeTask只记录当前的最新状态，进入终止状态时记录结束时间
   * @param state 目标状态
   */
  synchronized void setState(int state, EncodeTask task) {
    // The current state is read from task.state. A transition the policy rejects is dropped
    // silently, with no notification.
    if (!policy.canTransit(task.state, state)) return;
    // The callbacks use 3 for success, 4 for failure and 5 for cancellation, and each of them
    // stamps the end time.
    if (state == 3
        || state == 5
        || state == 4) {
      task.endTime = System.currentTimeMillis();
    }
    task.state = state;
    // Listeners get task.copy() taken while holding the lock, not the live task that the export
    // callbacks keep changing.
    final EncodeTask finalValue = task.copy();
    ThreadUtils3.runOnUiThread(() -> notifyStateChanged(finalValue));
  }

  private void notifyStateChanged(EncodeTask task) {    //NOPMD
    for (TaskListener listener : listeners) {
      listener.onStateChanged(task);
    }
  }

  // 进度变更, 在编码状态中才修改进度
  synchronized void setProgress(float progress, EncodeTask task) {
    // Progress counts only in state 2 and never goes down, so 0.4 arriving after 0.5 is dropped.
    if (task.state != 2) return;
    if (progress < task.progressRate) return;
    task.progressRate = progress;
    final EncodeTask finalValue = task.copy();
    ThreadUtils3.runOnUiThread(() -> notifyProgressChanged(finalValue));
  }

  private void notifyProgressChanged(EncodeTask task) {
    for (TaskListener listener : listeners) {
      listener.onProgressChanged(task);
    }
  }

  /**
   * A null callback counts as unsupported.
   */
  private boolean isSupported(final EncoderCallback encoderCallback) {
    if (encoderCallback == null) {
      return false;
    }
    return encoderCallback.isSupported();
  }

  /**
   * Both callbacks run on the UI thread and receive copies of the task.
   */
  public interface TaskListener {
    void onStateChanged(EncodeTask task);

    void onProgressChanged(EncodeTask task);
  }
}
