/*
 * Tracks uploads by id and runs each one through an UploadRunnable on one named single-thread
 * executor, so runnables start in the order they were queued. A task moves from enqueued (101) to
 * uploading (102), then to completed (103) or failed (104); cancel sets 105. Every change goes
 * through setStatus, which TaskStateMachine gates. Status and progress changes hand a copy of the
 * task to listeners through ThreadUtils3.post. Completed and cancelled tasks leave the map, but
 * failed ones stay so retryUpload can find them.
 */
package com.dalrario.kwik.publish.upload;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dalrario.kwik.publish.TaskStateMachine;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.kwik.publish.upload.strategy.CoverUploadStrategy;
import com.dalrario.kwik.publish.upload.strategy.FileUploadStrategy;
import com.dalrario.kwik.publish.upload.strategy.MultiFileUploader;
import com.dalrario.kwik.publish.upload.strategy.PhotoUploader;
import com.dalrario.kwik.publish.upload.strategy.SegmentUploader;
import com.dalrario.kwik.publish.upload.strategy.UploadStrategy;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartProgressListener;
import com.dalrario.router.RouterType;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.task.NamedThreadFactory;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class UploadQueue {
  /**
   * Holds queued, running and failed tasks. Entries are removed on cancel, on success, and when a
   * runnable finds its task already cancelled.
   */
  final Map<Long, UploadTask> tasksById = new ConcurrentHashMap<>();

  /**
   * Copy-on-write, so listeners can be added or removed while a notification loop is iterating.
   */
  final List<UploadListener> listeners = new CopyOnWriteArrayList<>();

  final TaskStateMachine notifier = new TaskStateMachine();

  private final Executor executor;

  public UploadQueue() {
    executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("UploadManager"));
  }

  /**
   * Returns false for an unknown id or for a task in any status other than 104. Otherwise it
   * clears errorCode and attempts and queues the same task object again.
   */
  public boolean retryUpload(long id) {
    UploadTask found = tasksById.get(id);
    // Only failed (104) tasks can be retried.
    if (found != null && found.status == 104) {
      found.errorCode = 0;
      found.attempts = 0;
      startUpload(found);
      return true;
    }
    return false;
  }

  public void startUpload(UploadTask task) {
    // Resetting to 0 lets a retried task report progress again, since updateProgress drops values
    // below the stored progress.
    task.progress = 0;
    tasksById.put(task.taskId, task);

    // Notify enqueued.
    setStatus(101, task);

    UploadRunnable runnable = new UploadRunnable(task);
    executor.execute(runnable);
  }

  public boolean cancelUpload(long id) {
    UploadTask found = tasksById.remove(id);
    if (found != null) {
      // Notify cancelled.
      setStatus(105, found);
      return true;
    }
    return false;
  }

  public void addListener(UploadListener listener) {
    listeners.add(listener);
  }

  public void removeListener(UploadListener listener) {
    listeners.remove(listener);
  }

  /**
   * Synchronized together with updateProgress, so status and progress changes made from different
   * threads happen one at a time. A change the state machine rejects is dropped with no
   * notification.
   */
  synchronized void setStatus(int newStatus, UploadTask task) {
    if (!notifier.canTransit(task.status, newStatus)) {
      return;
    }

    // Post: FAILED, CANCELED, COMPLETED.
    if (newStatus == 104
        || newStatus == 105
        || newStatus == 103) {
      // uploadedBytes here holds a wall-clock end time, not a byte count. run() stores the start
      // time in fileSize, and UploadStatusNotifier subtracts the two. For example, start 5000 and
      // end 12000 give 7000 ms.
      task.uploadedBytes = System.currentTimeMillis();
    }

    task.status = newStatus;
    // The copy is taken under the lock, so listeners see this status even if the task changes
    // before the posted callback runs.
    UploadTask status = task.copy();
    ThreadUtils3.post(() -> notifyStatusListeners(status));
  }

  private void notifyStatusListeners(UploadTask task) {
    for (final UploadListener listener : listeners) {
      listener.onStatusChanged(task);
    }
  }

  synchronized void updateProgress(float progress, UploadTask task) {
    // Progress is only reported while uploading (102).
    if (task.status != 102) {
      return;
    }
    // Progress only rises: after 0.6, a later report of 0.4 is ignored.
    if (progress < task.progress) {
      return;
    }
    task.progress = progress;
    // Notify with a copy of task.
    UploadTask snapshot = task.copy();
    ThreadUtils3.post(() -> notifyProgressListeners(snapshot));
  }

  private void notifyProgressListeners(UploadTask task) {
    for (final UploadListener listener : listeners) {
      listener.onProgressChanged(task);
    }
  }

  public final class UploadRunnable implements Runnable {
    final UploadTask task;

    final UploadStrategy<UploadTask, UploadResponse> uploader;

    /**
     * Turns byte counts into a fraction, so 512 of 2048 becomes 0.25. The returned value is true
     * once the task is cancelled (105).
     */
    private final MultipartProgressListener progressListener = new MultipartProgressListener() {
      @Override
      public boolean onProgress(int written, int total, Object tag) {
        updateProgress(1f * written / total, task);
        return task.status == 105;
      }
    };

    private UploadRunnable(UploadTask task) {
      this.task = task;
      // Field initializers run before the constructor body, so progressListener is already set
      // when createUploader passes it on.
      this.uploader = createUploader(task);
    }

    UploadStrategy createUploader(UploadTask task) {
      // Uploader type 3 uses PhotoUploader and type 1 uses MultiFileUploader. Any other type uses
      // segmented file upload, wrapped in CoverUploadStrategy only when the cover path is
      // non-empty and that file exists.
      if (task.callback.mUploaderType == 3) {
        return new PhotoUploader();
      } else if (task.callback.mUploaderType == 1) {
        return new MultiFileUploader();
      } else {
        if (!TextUtils.isEmpty(task.callback.mCoverFilePath) && new File(task.callback.mCoverFilePath).exists()) {
          return new CoverUploadStrategy(new FileUploadStrategy(new SegmentUploader(progressListener)));
        } else {
          return new FileUploadStrategy(new SegmentUploader(progressListener));
        }
      }
    }

    @SuppressLint("CheckResult")
    @Override
    public void run() {
      // Check if cancelled.
      if (task.status == 105) {
        // The task was cancelled while waiting in the executor queue, so it is dropped without
        // uploading.
        tasksById.remove(task.taskId);
        return;
      }

      // Upload starts.
      setStatus(102, task);

      // For initial progress.
      updateProgress(0f, task);
      // Like uploadedBytes, fileSize is reused as a timestamp, here the upload start time.
      task.fileSize = System.currentTimeMillis();

      uploader.upload(task, progressListener)
        .doOnNext((r) -> setResponseData(r))
        .map(new ResponseMapFunction<UploadResponse>())
        .subscribe(this::handleUploadResponse, this::handleUploadError);
    }

    private void setResponseData(ApiResponse response) {
      task.response = response;
    }

    private void handleUploadResponse(UploadResponse uploadResponse) {
      // Mark as completed.
      updateProgress(1f, task);

      task.uploadResponse = uploadResponse;
      setStatus(103, task);
      tasksById.remove(task.taskId);
    }

    private void handleUploadError(Throwable throwable) {
      Throwable cause = throwable.getCause();
      if (cause != null) {
        // Timeouts, or a cause message starting with "502", mark the current upload host as failed
        // with the router. The task itself stays in the map as failed.
        if (cause instanceof SocketTimeoutException || StringUtils3.toStringOrEmpty(cause.getMessage()).startsWith("502")) {
          ServiceRegistry.getRouter().onHostFailed(RouterType.UPLOAD, ServiceRegistry.getRouter().getHost(RouterType.UPLOAD));
        }
      }
      task.error = throwable;
      setStatus(104, task);
    }
  }

  public interface UploadListener {
    void onStatusChanged(UploadTask task);
    void onProgressChanged(UploadTask task);
  }
}
