/*
 * Downloads font files by key into a cache file and reports progress, completion and failure to
 * listeners registered for the same key. download first checks the cache file, then keeps a
 * per-key DownloadState in entries under lock, so a second request for a running download only
 * re-reports progress while a failed one is restarted. The task writes a .tmp file beside the
 * cache file, and FontDownloadCallback updates the shared state and renames that file on success.
 * Every notification goes through ThreadUtils3.post and is then dispatched to matching listeners
 * while holding lock.
 */
package com.dalrario.kwik.sticker;

import android.text.TextUtils;

import com.dalrario.download.DownloadCallbackAdapter;
import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.sticker.text.util.FontFiles;
import com.dalrario.util.HashUtils;
import com.dalrario.util.ThreadUtils3;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class FontDownloadManager {

  private static final class Holder {
    static final FontDownloadManager instance = new FontDownloadManager();
  }

  public static FontDownloadManager getInstance() {
    return Holder.instance;
  }

  private FontDownloadManager() {
  }

  /**
   * Guards entries, listeners and each DownloadState's fields; download and every callback
   * synchronize on it.
   */
  final Object lock = new Object();
  /**
   * One entry per key whose download is running or has failed; completed downloads are removed,
   * while failed ones stay with status 2 so the next download call restarts them.
   */
  final Map<String, DownloadState> entries = new HashMap<>();
  final Set<FontDownloadListener> listeners = new LinkedHashSet<>();

  public void addListener(FontDownloadListener listener) {
    if (listener == null) {
      return;
    }
    synchronized (lock) {
      listeners.add(listener);
    }
  }

  public void removeListener(FontDownloadListener listener) {
    synchronized (lock) {
      listeners.remove(listener);
    }
  }

  void postProgress(String key, float value) {
    ThreadUtils3.post(() -> dispatchProgress(key, value));
  }

  private void dispatchProgress(String key, float value) {
    synchronized (lock) {
      for (FontDownloadListener listener : listeners) {
        // Only listeners whose getKey matches receive the event; TextUtils.equals also treats two
        // null keys as equal.
        if (TextUtils.equals(listener.getKey(), key)) {
          listener.onProgress(value);
        }
      }
    }
  }

  void postComplete(String key) {
    ThreadUtils3.post(() -> dispatchComplete(key));
  }

  private void dispatchComplete(String key) {
    synchronized (lock) {
      for (FontDownloadListener listener : listeners) {
        if (TextUtils.equals(listener.getKey(), key)) {
          listener.onComplete();
        }
      }
    }
  }

  void postFailure(String key) {
    ThreadUtils3.post(() -> dispatchFailure(key));
  }

  private void dispatchFailure(String key) {
    synchronized (lock) {
      for (FontDownloadListener listener : listeners) {
        if (TextUtils.equals(listener.getKey(), key)) {
          listener.onFailure();
        }
      }
    }
  }

  public void download(String key) {
    File cachedFile = FontFiles.getCacheFile(key);
    // An already cached font is reported as complete without touching entries or starting a task.
    if (cachedFile.exists()) {
      postComplete(key);
      return;
    }
    DownloadState state;
    synchronized (lock) {
      state = entries.get(key);
      if (state == null) {
        state = new DownloadState();
        state.status = 0;
        entries.put(key, state);
      } else if (state.status != 2) {
        // already running: only report the current progress
        postProgress(key, state.progress);
        return;
      } else {
        // a failed download is started again
        state.status = 0;
        state.progress = 0;
      }
    }
    // Runs only for a new or restarted download, so the reported value is 0.
    postProgress(key, state.progress);
    File tempFile = new File(AppDirectories.getFontDir(),
        HashUtils.md5(key) + ".tmp");

    DownloadTask.Builder builder = new DownloadTask.Builder(key);
    // Only the temp file's name is used; the task writes it into the cache file's directory, so
    // the later rename stays within one directory.
    builder.setDirectory(cachedFile.getParentFile().getAbsolutePath());
    builder.setFileName(tempFile.getName());

    FontDownloadCallback callback = new FontDownloadCallback(key, state, tempFile, cachedFile);
    state.retryCount = DownloadManager.getInstance().enqueue(builder, callback);
  }

  public interface FontDownloadListener {

    void onComplete();

    void onProgress(float value);

    void onFailure();

    String getKey();

  }

  private class DownloadState {
    int status;
    long startTime = System.currentTimeMillis();
    int retryCount;
    float progress;
  }

  class FontDownloadCallback extends DownloadCallbackAdapter {

    final String key;
    final DownloadState state;
    final File tempFile;
    final File destFile;

    FontDownloadCallback(String key, DownloadState state, File tempFile, File destFile) {
      this.key = key;
      this.state = state;
      this.tempFile = tempFile;
      this.destFile = destFile;
    }

    @Override
    public void onProgress(DownloadTask task, int soFarBytes,
        int totalBytes) {
      synchronized (lock) {
        // A fraction of bytes received, e.g. 512 of 2048 bytes gives 0.25; a totalBytes of 0
        // yields NaN or Infinity from the float division rather than an exception.
        state.progress = soFarBytes * 1f / totalBytes;
        postProgress(key, state.progress);
      }
    }

    @Override
    public void onComplete(DownloadTask task) {
      synchronized (lock) {
        // Removing the entry lets a later download call fall through to the cache-file check.
        entries.remove(key);
        tempFile.renameTo(destFile);
        postComplete(key);
      }
    }

    @Override
    public void onFailure(DownloadTask task) {
      onError(task, null);
    }

    @Override
    public void onError(DownloadTask task, Throwable error) {
      synchronized (lock) {
        // The entry stays in entries with status 2, which download treats as restartable.
        state.status = 2;
        postFailure(key);
      }
    }
  }
}
