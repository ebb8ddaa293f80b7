package com.dalrario.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files over HTTP, three at a time, the waiting ones by priority. A task writes to a
 * temp file (DownloadPaths) that a paused or failed task resumes from, and renames it to its
 * target once whole; a target that already exists counts as downloaded.
 */
public class DownloadManager {
  public static final String ACTION_PAUSE = "download.intent.action.DOWNLOAD_PAUSE";
  public static final String ACTION_RESUME = "download.intent.action.DOWNLOAD_RESUME";
  public static final String ACTION_CANCEL = "download.intent.action.DOWNLOAD_CANCEL";
  public static final String EXTRA_TASK_ID = "download.intent.action.EXTRA_TASK_ID";
  private static final long PROGRESS_INTERVAL_MS = 100;

  public static final class Holder {
    public static final DownloadManager INSTANCE = new DownloadManager();
  }

  private final AtomicInteger nextId = new AtomicInteger(1);
  private final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();
  private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
      new PriorityBlockingQueue<>());
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final OkHttpClient client = new OkHttpClient();
  private volatile NotificationCallback notificationCallback;

  public static DownloadManager getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * Shows the tasks through the callback, and takes the pause, resume and cancel taps of its
   * notifications.
   */
  public void init(Context context, NotificationCallback callback) {
    notificationCallback = callback;
    IntentFilter filter = new IntentFilter();
    filter.addAction(ACTION_PAUSE);
    filter.addAction(ACTION_RESUME);
    filter.addAction(ACTION_CANCEL);
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra(EXTRA_TASK_ID, 0);
        if (ACTION_PAUSE.equals(intent.getAction())) {
          pause(id);
        } else if (ACTION_RESUME.equals(intent.getAction())) {
          resume(id);
        } else {
          cancel(id);
        }
      }
    };
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.getApplicationContext().registerReceiver(receiver, filter,
          Context.RECEIVER_NOT_EXPORTED);
    } else {
      context.getApplicationContext().registerReceiver(receiver, filter);
    }
  }

  /**
   * Starts the download, or, when the same target is already on its way, adds the listener to
   * that task. Returns the task id.
   */
  public int enqueue(DownloadTask.Builder builder, DownloadListener listener) {
    DownloadTask task = new DownloadTask(nextId.getAndIncrement(), builder, listener);
    for (DownloadTask other : tasks.values()) {
      if (other.getTargetPath().equals(task.getTargetPath())
          && (other.isWaiting() || other.isRunning() || other.isPaused())) {
        if (listener != null) {
          other.listeners.add(listener);
        }
        resume(other.getId());
        return other.getId();
      }
    }
    tasks.put(task.getId(), task);
    NotificationCallback notification = notificationCallback;
    if (notification != null) {
      notification.onTaskAdded(task);
    }
    executor.execute(new TaskRunnable(task));
    return task.getId();
  }

  public int start(DownloadTask.Builder builder, DownloadListener listener) {
    return enqueue(builder, listener);
  }

  public int download(DownloadTask.Builder builder, DownloadListener listener) {
    return enqueue(builder, listener);
  }

  public int addTask(DownloadTask.Builder builder, DownloadListener listener) {
    return enqueue(builder, listener);
  }

  public DownloadTask getTask(int id) {
    return tasks.get(id);
  }

  /** The id of a task that downloads the url, or null. */
  public Integer findTaskId(String url) {
    for (DownloadTask task : tasks.values()) {
      if (task.getUrl().equals(url)) {
        return task.getId();
      }
    }
    return null;
  }

  /** Waiting or downloading. */
  public boolean isRunning(int id) {
    DownloadTask task = tasks.get(id);
    return task != null && (task.isWaiting() || task.isRunning());
  }

  public boolean isCompleted(int id) {
    DownloadTask task = tasks.get(id);
    return task != null && task.isCompleted();
  }

  public void unregister(int id, DownloadListener listener) {
    DownloadTask task = tasks.get(id);
    if (task != null) {
      task.listeners.remove(listener);
    }
  }

  /** Stops the task and keeps what it has downloaded, for resume. */
  public void pause(int id) {
    DownloadTask task = tasks.get(id);
    if (task != null && (task.isWaiting() || task.isRunning())) {
      task.status = DownloadTask.STATUS_PAUSED;
      stopCall(task);
      NotificationCallback notification = notificationCallback;
      if (notification != null) {
        notification.updateProgress(task);
      }
    }
  }

  /** Goes on with a paused or failed task. */
  public void resume(int id) {
    DownloadTask task = tasks.get(id);
    if (task != null && (task.isPaused() || task.status == DownloadTask.STATUS_ERROR)) {
      task.status = DownloadTask.STATUS_WAITING;
      executor.execute(new TaskRunnable(task));
    }
  }

  /** Stops the task, drops what it has downloaded, and forgets it. */
  public void cancel(int id) {
    final DownloadTask task = tasks.remove(id);
    if (task == null) {
      return;
    }
    boolean unfinished = !task.isCompleted() && task.status != DownloadTask.STATUS_ERROR;
    task.status = DownloadTask.STATUS_CANCELED;
    stopCall(task);
    new File(DownloadPaths.getTempPath(task.getTargetPath())).delete();
    NotificationCallback notification = notificationCallback;
    if (notification != null) {
      notification.cancelNotification(id);
    }
    if (unfinished) {
      mainHandler.post(() -> {
        for (DownloadListener listener : task.listeners) {
          listener.onCancel(task);
          listener.onFinish(task);
        }
      });
    }
  }

  /** Forgets the task, leaving its file. */
  public void remove(DownloadTask task) {
    if (task != null && tasks.remove(task.getId()) != null && !task.isCompleted()) {
      pause(task.getId());
      task.status = DownloadTask.STATUS_CANCELED;
    }
  }

  private static void stopCall(DownloadTask task) {
    okhttp3.Call call = task.call;
    if (call != null) {
      call.cancel();
    }
  }

  private void run(DownloadTask task) {
    if (!task.isWaiting()) {
      return;
    }
    task.status = DownloadTask.STATUS_RUNNING;
    post(task, listener -> listener.onStart(task));
    File target = new File(task.getTargetPath());
    File temp = new File(DownloadPaths.getTempPath(task.getTargetPath()));
    try {
      if (!target.exists()) {
        fetch(task, temp);
        if (task.status != DownloadTask.STATUS_RUNNING) {
          return;
        }
        if (!temp.renameTo(target)) {
          throw new IOException("can't rename " + temp + " to " + target);
        }
      } else {
        task.soFarBytes = (int) target.length();
        task.totalBytes = task.soFarBytes;
      }
      for (DownloadListener listener : task.listeners) {
        listener.onPostDownload(task);
      }
      task.status = DownloadTask.STATUS_COMPLETED;
      NotificationCallback notification = notificationCallback;
      if (notification != null) {
        notification.showCompleted(task);
      }
      post(task, listener -> {
        listener.onComplete(task);
        listener.onFinish(task);
      });
    } catch (Throwable error) {
      if (task.status != DownloadTask.STATUS_RUNNING) {
        return;
      }
      task.status = DownloadTask.STATUS_ERROR;
      post(task, listener -> {
        listener.onError(task, error);
        listener.onFinish(task);
      });
    }
  }

  private void fetch(DownloadTask task, File temp) throws IOException {
    File directory = temp.getParentFile();
    if (!directory.exists() && !directory.mkdirs()) {
      throw new IOException("can't make " + directory);
    }
    long from = temp.length();
    Request.Builder request = new Request.Builder().url(task.getUrl());
    if (from > 0) {
      request.header("Range", "bytes=" + from + "-");
    }
    okhttp3.Call call = client.newCall(request.build());
    task.call = call;
    if (task.status != DownloadTask.STATUS_RUNNING) {
      return;
    }
    try (Response response = call.execute()) {
      if (!response.isSuccessful()) {
        throw new IOException("HTTP " + response.code() + " for " + task.getUrl());
      }
      boolean isContinue = from > 0 && response.code() == 206;
      if (!isContinue) {
        from = 0;
      }
      ResponseBody body = response.body();
      long length = body.contentLength();
      if (length > 0 && directory.getUsableSpace() < length) {
        post(task, listener -> listener.onNoSpace(task));
        throw new IOException("no space for " + length + " bytes in " + directory);
      }
      task.soFarBytes = (int) from;
      task.totalBytes = length < 0 ? -1 : (int) (from + length);
      String tag = task.getTag() == null ? null : String.valueOf(task.getTag());
      int soFar = task.soFarBytes;
      int total = task.totalBytes;
      post(task, listener -> listener.onConnected(task, tag, isContinue, soFar, total));
      byte[] buffer = new byte[8192];
      long lastProgress = 0;
      try (InputStream in = body.byteStream();
           OutputStream out = new FileOutputStream(temp, isContinue)) {
        int read;
        while ((read = in.read(buffer)) != -1) {
          if (task.status != DownloadTask.STATUS_RUNNING) {
            return;
          }
          out.write(buffer, 0, read);
          task.soFarBytes += read;
          long now = SystemClock.uptimeMillis();
          if (now - lastProgress >= PROGRESS_INTERVAL_MS) {
            lastProgress = now;
            postProgress(task);
          }
        }
      }
      if (task.totalBytes < 0) {
        task.totalBytes = task.soFarBytes;
      }
      postProgress(task);
    } finally {
      task.call = null;
    }
  }

  private void postProgress(DownloadTask task) {
    int soFar = task.soFarBytes;
    int total = task.totalBytes;
    NotificationCallback notification = notificationCallback;
    if (notification != null) {
      notification.updateProgress(task);
    }
    post(task, listener -> listener.onProgress(task, soFar, total));
  }

  private interface Event {
    void send(DownloadListener listener) throws IOException;
  }

  /** Sends the event to the task's listeners on the main thread. */
  private void post(DownloadTask task, Event event) {
    mainHandler.post(() -> {
      for (DownloadListener listener : task.listeners) {
        try {
          event.send(listener);
        } catch (IOException e) {
          listener.onError(task, e);
        }
      }
    });
  }

  private class TaskRunnable implements Runnable, Comparable<TaskRunnable> {
    private final DownloadTask task;

    TaskRunnable(DownloadTask task) {
      this.task = task;
    }

    @Override
    public void run() {
      DownloadManager.this.run(task);
    }

    /** Higher priority first, then the older task. */
    @Override
    public int compareTo(TaskRunnable other) {
      if (task.getPriority() != other.task.getPriority()) {
        return other.task.getPriority() - task.getPriority();
      }
      return task.getId() - other.task.getId();
    }
  }
}
