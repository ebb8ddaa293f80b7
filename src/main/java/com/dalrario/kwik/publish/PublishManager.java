/*
 * Process-wide coordinator that runs each publish request through optional encoding and then
 * uploading, under one PublishTask id. submit either parks a Wi-Fi-only request in NetworkWatcher
 * or starts the encode or upload queue. Each task gets its own queue listener. That listener
 * copies queue snapshots into the task and calls dispatchState or updateProgress. After a usable
 * encode, the same listener starts the upload on the same task. dispatchState resolves the
 * combined state and fans events out, in registration order, to the listeners whose acceptsType
 * admits the task's flags. activeTaskIds makes sure onTaskAdded fires once per task across both
 * phases.
 */
package com.dalrario.kwik.publish;

import android.text.TextUtils;

import com.dalrario.kwik.module.impl.publish.passthrough.UselessResource;
import com.dalrario.kwik.publish.encode.EncodeQueue;
import com.dalrario.kwik.publish.encode.EncodeTask;
import com.dalrario.kwik.publish.encode.EncodeTaskListener;
import com.dalrario.kwik.publish.upload.UploadQueue;
import com.dalrario.kwik.publish.upload.UploadRequest;
import com.dalrario.kwik.publish.upload.UploadStatusNotifier;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.publish.upload.UploadTaskListener;
import com.dalrario.kwik.publishmanager.R;
import com.dalrario.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PublishManager {

  final EncodeQueue encodeQueue = new EncodeQueue();
  final UploadQueue uploadQueue = new UploadQueue();
  final ResourceCleaner cleaner = new ResourceCleaner();
  /**
   * Creating the watcher registers a broadcast receiver on Activities.getContext(), so that
   * context must be available when the singleton is first used.
   */
  final NetworkWatcher networkWatcher = new NetworkWatcher();

  /**
   * Tasks by PublishTask.id. Entries leave when encoding stops (state 5), when an upload is
   * deleted (105), or through removeTask and removeTasksByType. Completed tasks stay until
   * removed.
   */
  final Map<Long, PublishTask> tasks = new ConcurrentHashMap<>();
  /**
   * Ids that have had onTaskAdded and not yet reached a terminal state. An id stays here through
   * encode completion (3), so the upload phase continues as the same active task.
   */
  final Set<Long> activeTaskIds = new CopyOnWriteArraySet<>();

  /**
   * Built-in listeners are registered first, in constructor order, so they run before any added
   * through addListener. The copy-on-write list lets listeners be added or removed while a
   * dispatch loop is running.
   */
  private final List<PublishTaskListener> listeners = new CopyOnWriteArrayList<>();

  private PublishManager() {
    listeners.add(new EncodeTaskListener());
    listeners.add(new UploadTaskListener());
    listeners.add(new UploadStatusNotifier());
    listeners.add(new TaskStatusRecorder());
    listeners.add(new PublishNotifier());
    listeners.add(new CleanupListener(this.cleaner));
  }

  public static PublishManager getInstance() {
    return SingletonHolder.instance;
  }

  public void addUselessResources(long taskId, List<UselessResource> uselessResourceList) {
    this.cleaner.addRecord(taskId, uselessResourceList);
  }

  /**
   * Returns the task id, or 0 when the request was parked for Wi-Fi. If a request has both steps,
   * encoding starts first. Its upload is started from EncodeStateListener once the encode
   * completes.
   */
  public long submit(PublishRequest request) {
    if (request.uploadRequest != null && request.uploadRequest.mWifiOnly && !NetworkUtils.isWifiConnected()) {
      return submitWhenWifi(request);
    }
    if (request.encodeRequest != null)
      return startEncode(request);
    else if (request.uploadRequest != null)
      return startUpload(request, null);
    else
      throw new IllegalStateException("Encode request and upload request are both null");
  }

  /**
   * Returns false for an unknown id or a stopped task (state 5). If encoding already completed
   * (state 3), the upload starts now. Otherwise the stored uploadRequest is picked up when the
   * encode reaches 3.
   */
  public boolean attachUpload(UploadRequest uploadRequest, long taskId) {
    PublishTask publishTask = tasks.get(taskId);
    if (publishTask != null) {
      if (publishTask.state != 5) {
        publishTask.params.uploadRequest = uploadRequest;
        if (publishTask.state == 3)
          startUpload(publishTask.params, publishTask);
        return true;
      }
      return false;
    }
    return false;
  }

  /**
   * No task is created, so the returned 0 cannot be used with getTask. The request is submitted
   * again from NetworkWatcher.
   */
  long submitWhenWifi(PublishRequest request) {
    networkWatcher.addPendingRequest(request);
    return 0;
  }

  long startEncode(PublishRequest request) {
    PublishTask task = PublishTaskFactory.createTask(request);
    tasks.put(task.id, task);

    // The listener is registered before the submit, so callbacks fired during submission are not
    // missed. The queue notifies every listener, and each one filters by its own task's cover.
    encodeQueue.addListener(new EncodeStateListener(task));
    encodeQueue.submit(task.cover);

    return task.id;
  }

  long startUpload(PublishRequest request, PublishTask task) {
    // When called after encoding, the existing task is reused, so the id returned by the first
    // submit also covers the upload.
    if (task == null)
      task = PublishTaskFactory.createTask(request);
    else
      task = PublishTaskFactory.attachUpload(task, request.uploadRequest);

    tasks.put(task.id, task);

    uploadQueue.addListener(new UploadStateListener(task));
    uploadQueue.startUpload(task.upload);

    return task.id;
  }

  public void addListener(PublishTaskListener listener) {
    this.listeners.add(listener);
  }

  public void removeListener(PublishTaskListener listener) {
    this.listeners.remove(listener);
  }

  public boolean hasListener(PublishTaskListener listener) {
    return this.listeners.contains(listener);
  }

  /**
   * An encode failure (cover state 4) is retried before an upload failure (status 104) is
   * considered. Any other state returns false.
   */
  public boolean retryTask(long taskId) {
    PublishTask publishTask = this.tasks.get(taskId);
    if (publishTask != null)
      if (publishTask.cover != null && publishTask.cover.state == 4)
        return this.encodeQueue.retry(publishTask.cover.taskId);
      else if (publishTask.upload != null && publishTask.upload.status == 104)
        return this.uploadQueue.retryUpload(publishTask.upload.taskId);
    return false;
  }

  public boolean cancelTaskAndFiles(long taskId) {
    return cancelTask(taskId, true);
  }

  /**
   * Unless encoding has completed, the task's uploadRequest is cleared, so a later encode
   * completion does not start an upload. The encode queue is cancelled only when deleteFile is
   * true. When the task also has an upload, the upload queue's result replaces the encode result.
   */
  public boolean cancelTask(long taskId, boolean deleteFile) {
    boolean cancelResult = false;
    PublishTask task = tasks.get(taskId);
    if (task != null) {
      if (task.cover != null) {
        if (task.cover.state != 3)
          task.params.uploadRequest = null;
        if (deleteFile)
          cancelResult = encodeQueue.cancel(task.cover.taskId);
      }
      if (task.upload != null)
        cancelResult = uploadQueue.cancelUpload(task.upload.taskId);
    }
    return cancelResult;
  }

  public void removeTask(long taskId) {
    tasks.remove(taskId);
  }

  public PublishTask getTask(long taskId) {
    return tasks.get(taskId);
  }

  /**
   * A task matches if it shares any bit with flags. For example, a query with 1 matches a task
   * with flags 3.
   */
  public List<PublishTask> getTasksByType(int flags) {
    List<PublishTask> list = new ArrayList<>();
    for (Map.Entry<Long, PublishTask> entry : tasks.entrySet()) {
      PublishTask task = entry.getValue();
      if ((task.params.flags & flags) != 0) {
        list.add(task);
      }
    }
    return list;
  }

  public void removeTasksByType(int flags){
    // ConcurrentHashMap iterators tolerate removal, so entries can be dropped during the loop.
    for (Map.Entry<Long, PublishTask> entry : tasks.entrySet()) {
      if ((entry.getValue().params.flags & flags) != 0) {
        tasks.remove(entry.getKey());
      }
    }
  }

  /**
   * These are requests still waiting for Wi-Fi, which have no PublishTask yet.
   */
  public List<PublishRequest> getRequestsByType(int flags) {
    List<PublishRequest> list = new ArrayList<>();
    for (PublishRequest request : networkWatcher.getPendingRequests()) {
      if ((request.flags & flags) != 0) {
        list.add(request);
      }
    }
    return list;
  }

  public void removeRequestsByType(int flags){
    List<PublishRequest> requestList = networkWatcher.getPendingRequests();
    // The copy-on-write iterator walks a snapshot, so removing during the loop does not throw.
    for (PublishRequest request : requestList) {
      if ((request.flags & flags) != 0) {
        requestList.remove(request);
      }
    }
  }

  /**
   * The state and error are recomputed from the task's cover and upload before dispatch. A
   * resolved state that is not listed below, for example 0, produces no events.
   */
  void dispatchState(PublishTask task) {
    task.state = PublishStateResolver.resolveState(task);
    task.error = PublishStateResolver.resolveError(task);

    // 1-5 are encode states, 101-105 are upload states
    switch(task.state) {
      case 105:
        for (PublishTaskListener listener : listeners) {
          if (listener.acceptsType(task.params.flags)) {
            listener.onTaskDeleted(task);
            listener.onTaskClosed(task);
          }
        }
        activeTaskIds.remove(task.id);
        break;
      case 1:
        for (PublishTaskListener listener : listeners) {
          if (listener.acceptsType(task.params.flags)) {
            listener.onEncodePending(task);
            // Only the first pending state of a task fires onTaskAdded, because the id is added
            // after the loop. Example: encode pending (1) fires onTaskAdded, and the later upload
            // pending (101) fires only onUploadPending.
            if (!activeTaskIds.contains(task.id))
              listener.onTaskAdded(task);
          }
        }
        activeTaskIds.add(task.id);
        break;
      case 2:
        for (PublishTaskListener listener : listeners) {
          if (listener.acceptsType(task.params.flags)) {
            listener.onEncoding(task);
            listener.onTaskUpdated(task);
          }
        }
        break;
      // Encode completion is not terminal here: the id stays active, and the follow-up upload is
      // started by EncodeStateListener after this dispatch.
      case 3:
        for (PublishTaskListener listener : listeners) {
          if (listener.acceptsType(task.params.flags))
            listener.onEncodeCompleted(task);
        }
        break;
      case 4:
        for (PublishTaskListener listener : listeners) {
          if (listener.acceptsType(task.params.flags)) {
            listener.onEncodeFailed(task);
            listener.onTaskRemoved(task);
          }
        }
        activeTaskIds.remove(task.id);
        break;
      case 5:
        for (PublishTaskListener listener : listeners) {
          if (listener.acceptsType(task.params.flags)) {
            listener.onTaskStopped(task);
            listener.onTaskClosed(task);
          }
        }
        activeTaskIds.remove(task.id);
        break;
      case 101:
        for (PublishTaskListener listener : listeners) {
          if (listener.acceptsType(task.params.flags)) {
            listener.onUploadPending(task);
            if (!activeTaskIds.contains(task.id))
              listener.onTaskAdded(task);
          }
        }
        activeTaskIds.add(task.id);
        break;
      case 102:
        for (PublishTaskListener listener : listeners) {
          if (listener.acceptsType(task.params.flags)) {
            listener.onUploading(task);
            listener.onTaskUpdated(task);
          }
        }
        break;
      case 103:
        for (PublishTaskListener listener : listeners) {
          if (listener.acceptsType(task.params.flags)) {
            listener.onTaskCompleted(task);
            listener.onStateChanged(task);
          }
        }
        activeTaskIds.remove(task.id);
        break;
      case 104:
        for (PublishTaskListener listener : listeners) {
          if (listener.acceptsType(task.params.flags)) {
            listener.onUploadFailed(task);
            listener.onTaskRemoved(task);
          }
        }
        activeTaskIds.remove(task.id);
        break;
    }
  }

  /**
   * Listeners are notified only when progress moves by at least 0.01 from the last reported value,
   * which is also the only time it is stored. Example: last 0.30; 0.305 is ignored, 0.31 is
   * reported. A nonzero upload status marks the upload phase; otherwise the change counts as
   * encoding.
   */
  void updateProgress(PublishTask task) {
    float current = PublishStateResolver.resolveProgress(task);
    float previous = task.progress;
    if (Math.abs(current - previous) >= 0.01f) {
      task.progress = current;
      for (PublishTaskListener listener : listeners) {
        if (listener.acceptsType(task.params.flags)) {
          if (task.upload != null && task.upload.status != 0)
            listener.onUploading(task);
          else
            listener.onEncoding(task);
          listener.onTaskUpdated(task);
        }
      }
    }
  }

  /**
   * The holder class defers construction until getInstance is first called, and class
   * initialization makes it happen once.
   */
  private static final class SingletonHolder {
    static final PublishManager instance = new PublishManager();
  }

  /**
   * One instance per task on the shared encode queue. It stays registered until its task's encode
   * completes (3) or stops (5).
   */
  private final class EncodeStateListener implements EncodeQueue.TaskListener {
    private final PublishTask task;

    EncodeStateListener(PublishTask task) {
      this.task = task;
    }

    @Override
    public void onProgressChanged(EncodeTask task) {
      if (isCurrentTask(task)) {
        // The latest EncodeTask snapshot is stored before the resolvers run, because they read
        // task.cover.
        this.task.cover = task;
        updateProgress(this.task);
      }
    }

    @Override
    public void onStateChanged(EncodeTask task) {
      if (isCurrentTask(task)) {
        this.task.cover = task;
        dispatchState(this.task);

        if (task.state == 3) {
          encodeQueue.removeListener(this);
          // An unusable output cancels the task and deletes its files. A usable one starts the
          // upload only if an upload request is still attached, which cancelTask or attachUpload
          // may have changed.
          if (!isFileUsable(task))
            cancelTaskAndFiles(this.task.id);
          else if (this.task.params.uploadRequest != null)
            startUpload(this.task.params, this.task);
        }
        else if (task.state == 5) {
          encodeQueue.removeListener(this);
          tasks.remove(this.task.id);
        }
      }
    }

    /**
     * Returns false for an empty path, a missing file, or a size of at least 150 × 1024 × 1024 =
     * 157,286,400 bytes. In the size case it first shows the limit message with 150 as its
     * argument.
     */
    boolean isFileUsable(EncodeTask task) {
      String path = task.source.outputPath;
      if (TextUtils.isEmpty(path))
        return false;
      File file = new File(path);
      if (!file.exists())
        return false;
      final long videoSizeLimit = 150 * 1024 * 1024;
      if (file.length() < videoSizeLimit)
        return true;
      else{
        PublishEnvironmentHolder.getEnvironment().showMessage(PublishEnvironmentHolder.getEnvironment().getString(R.string.video_size_xx_limit, 150));
        return false;
      }
    }

    boolean isCurrentTask(EncodeTask task) {
      // Matches only when the task already holds a cover and the ids are equal.
      return (task != null && this.task.cover != null) && (task.taskId == this.task.cover.taskId);
    }
  }

  /**
   * Counterpart of EncodeStateListener for the shared upload queue, matched by upload taskId.
   */
  private final class UploadStateListener implements UploadQueue.UploadListener {
    private final PublishTask task;

    UploadStateListener(PublishTask task) {
      this.task = task;
    }

    @Override
    public void onProgressChanged(UploadTask task) {
      if (isCurrentTask(task)) {
        this.task.upload = task;
        updateProgress(this.task);
      }
    }

    @Override
    public void onStatusChanged(UploadTask task) {
      if (isCurrentTask(task)) {
        this.task.upload = task;
        dispatchState(this.task);

        // On completion (103) the listener detaches but the task stays in tasks. On deletion (105)
        // the task is dropped as well.
        if (task.status == 103)
          uploadQueue.removeListener(this);
        if (task.status == 105) {
          uploadQueue.removeListener(this);
          tasks.remove(this.task.id);
        }
      }
    }

    boolean isCurrentTask(UploadTask task) {
      return (task != null && this.task.upload != null) && (task.taskId == this.task.upload.taskId);
    }
  }

  /**
   * Every callback defaults to a no-op. The default acceptsType requires flags to equal exactly 1,
   * not a bit match as in getTasksByType. For example, a task with flags 3 reaches only listeners
   * that override it.
   */
  public interface PublishTaskListener {
    default void onStateChanged(PublishTask task) {
    }

    default boolean acceptsType(int flags) {
      return flags == 1;
    }

    default void onTaskDeleted(PublishTask task) {
    }

    default void onTaskRemoved(PublishTask task) {
    }

    default void onTaskUpdated(PublishTask task) {
    }

    default void onTaskClosed(PublishTask task) {
    }

    default void onTaskAdded(PublishTask task) {
    }

    default void onEncodePending(PublishTask task) {
    }

    default void onEncoding(PublishTask task) {
    }

    default void onEncodeCompleted(PublishTask task) {
    }

    default void onEncodeFailed(PublishTask task) {
    }

    default void onTaskStopped(PublishTask task) {
    }

    default void onUploadPending(PublishTask task) {
    }

    default void onUploading(PublishTask task) {
    }

    default void onTaskCompleted(PublishTask task) {
    }

    default void onUploadFailed(PublishTask task) {
    }
  }
}
