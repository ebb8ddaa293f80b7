/*
 * Takes a poster from a remote zip to a parsed layout and reports each stage on the default
 * EventBus. download() picks one of several paths. A poster that already has a layout goes
 * straight to edit. An existing folder is parsed on the io scheduler. Otherwise a zip download
 * starts, and its listener unzips, parses layout.json and stores the result on the poster. Shared
 * state is the statuses map guarded by its own monitor, a synchronized progress map, and per-id
 * lock objects that serialize installs of the same poster.
 */
package com.dalrario.kwik.poster.render;

import android.text.TextUtils;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.download.DownloadTaskBase;
import com.dalrario.kwik.poster.event.PosterEditEvent;
import com.dalrario.kwik.poster.event.PosterProgressEvent;
import com.dalrario.kwik.poster.event.PosterSelectEvent;
import com.dalrario.kwik.poster.event.PosterShowEvent;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.model.PosterLayoutInfo;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.ZipUtils;
import com.dalrario.util.file.FileUtils2;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 下载/管理Poster
 */
public final class PosterManager {
  /**
   * Keyed by poster mId. A missing entry means idle or installed, 0 means in flight and 1 means
   * the last attempt failed. Every read and write happens while holding this map's monitor.
   */
  private Map<Integer, Integer> statuses = new HashMap<>(); // 0: loading, 1: download failed
  /**
   * Holds the last reported fraction per poster, scaled into 0 to 0.99. It is written from
   * download callbacks, which is why it is a synchronized map.
   */
  private Map<Integer, Float> progresses = Collections.synchronizedMap(new HashMap<Integer, Float>());
  // 每个poster id 对应的安装锁
  private Map<Integer, Object> locks = new HashMap<>();

  /**
   * Holder idiom: the instance is built on the first getInstance call, and class initialization
   * guarantees it is built only once.
   */
  private static final class InstanceHolder {
    static final PosterManager INSTANCE = new PosterManager();
  }

  public static PosterManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private PosterManager() {
  }

  /**
   * Checks run in a fixed order, and each one returns before the next: layout present, folder on
   * disk, offline, already loading.
   */
  public void download(final Poster poster) {
    if (poster.mPosterLayoutInfo != null) {
      // 已有布局
      EventBus.getDefault().post(new PosterEditEvent(poster));
      return;
    }
    final File dir = AppDirectories.getPosterDir();
    final File zip = new File(dir, poster.mId + ".zip");
    final File target = PosterFiles.getPosterDir(poster);
    // Everything up to marking status 0 runs under the statuses monitor, so two concurrent calls
    // for the same poster cannot both start a download.
    synchronized (statuses) {
      if (target.exists()) {
        statuses.put(poster.mId, 0);
        // 文件目录存在，说明已下载完成
        EventBus.getDefault().post(new PosterShowEvent(poster));
        // The files already exist, so progress jumps to 0.99 while the layout is parsed.
        EventBus.getDefault().post(new PosterProgressEvent(poster, 0.99f));
        Observable.fromCallable(() -> {
          // Waits for an install of the same poster that may still be unpacking into the folder.
          synchronized (lockFor(poster.mId)) {
            return PosterManager.this.installPoster(poster);
          }
        })
                .subscribeOn(RxSchedulers.io)
                .subscribe(Functions.emptyConsumer(), (throwable) -> PosterManager.this.onDownloadError(poster, throwable));
        return;
      }
      if (!NetworkUtils.isNetworkConnected()) {
        EventBus.getDefault().post(new PosterSelectEvent(poster));
        return;
      }
      // A status of 1 (failed) falls through and restarts the download.
      Integer status = statuses.get(poster.mId);
      if (status != null && status == 0) {
        // repeated download
        EventBus.getDefault().post(new PosterShowEvent(poster));
        Float progress = progresses.get(poster.mId);
        EventBus.getDefault().post(new PosterProgressEvent(poster, progress == null ? 0f : progress));
        return;
      }

      statuses.put(poster.mId, 0);
    }
    EventBus.getDefault().post(new PosterShowEvent(poster));
    DownloadTask.Builder builder = new DownloadTask.Builder(poster.mResource)
            .setDirectory(dir.getAbsolutePath())
            .setFileName(zip.getName());
    DownloadTaskBase listener = new DownloadTaskBase() {
      @Override
      public void onProgress(DownloadTask task, int currentOffset, int totalLength) {
        // Example: 500 of 1000 bytes gives 0.5 * 0.99 = 0.495.
        float progress = (float) currentOffset / totalLength * 0.99f;
        EventBus.getDefault().post(new PosterProgressEvent(poster, progress));
        progresses.put(poster.mId, progress);
      }

      @Override
      public void onStart(DownloadTask task) throws IOException {
        super.onStart(task);

      }

      @Override
      public void onComplete(DownloadTask task) {
        // Unzipping and parsing are moved to the io scheduler instead of running on the download
        // callback thread.
        installAsync(poster, zip, target);
      }

      @Override
      public void onError(DownloadTask task, Throwable e) {
        markDownloadFailed(poster, e);
      }

      @Override
      public void onCancel(DownloadTask task) {
        markDownloadFailed(poster, new Exception("canceled"));
      }

      private void installAsync(final Poster p, final File from, final File to) {
        Observable.fromCallable(() -> install(p, to, from))
                .subscribeOn(RxSchedulers.io)
                .subscribe(Functions.emptyConsumer(), (throwable) -> onFailed(p, throwable));
      }

      // Checks the target again under the per-poster lock. If another install already produced the
      // folder, it returns without unzipping.
      private Boolean install(Poster poster, File to, File from) throws IOException {
        // 别的地方可能正在安装，所以需要区分poster id
        synchronized (lockFor(poster.mId)) {
          if (to.exists()) {
            return true;
          }
          try {
            ZipUtils.unzip(from, to);

            // A missing or malformed layout.json throws here, and the catch removes the
            // half-filled folder.
            PosterLayoutInfo info = parseLayout(poster);

            // Done under the statuses monitor so that download() sees the cleared status and the
            // stored layout together.
            synchronized (statuses) {
              statuses.remove(poster.mId);
              progresses.remove(poster.mId);
              poster.mPosterLayoutInfo = info;
              EventBus.getDefault().post(new PosterEditEvent(poster));
            }

          } catch (Throwable e) {
            FileUtils2.delete(to);
            // The rethrown error reaches onFailed through the subscriber's error consumer.
            throw e;
          } finally {
            //noinspection ResultOfMethodCallIgnored
            from.delete();
          }
        }
        return true;
      }

      private void onFailed(Poster poster, Throwable e) {
        markDownloadFailed(poster, e);
      }
    };
    DownloadManager.getInstance().download(builder, listener);
  }

  /**
   * Used when the folder is already on disk, so it only parses the layout. A parse failure goes to
   * onDownloadError, which deletes the folder so the next call downloads again.
   */
  private Boolean installPoster(Poster poster) {
    PosterLayoutInfo info = parseLayout(poster);
    synchronized (statuses) {
      statuses.remove(poster.mId);
      progresses.remove(poster.mId);
      poster.mPosterLayoutInfo = info;
      EventBus.getDefault().post(new PosterEditEvent(poster));
    }
    return true;
  }

  private void onDownloadError(Poster poster, Throwable throwable) {
    markDownloadFailed(poster, throwable);
  }

  /**
   * Returns the same monitor for a given id and creates it on the first request. Entries are only
   * ever added, so the map holds one object per distinct id seen.
   */
  Object lockFor(int posterId) {
    synchronized (locks) {
      Object value = locks.get(posterId);
      if (value == null) {
        locks.put(posterId, value = new Object());
      }
      return value;
    }
  }

  /**
   * Reports the error and sets status 1 so a later download() retries. The poster folder is
   * deleted after leaving the statuses lock.
   */
  void markDownloadFailed(Poster poster, Throwable e) {
    ErrorReporter.report(e);
    synchronized (statuses) {
      statuses.put(poster.mId, 1);
      progresses.remove(poster.mId);
      EventBus.getDefault().post(new PosterSelectEvent(poster));
    }
    FileUtils2.delete(PosterFiles.getPosterDir(poster));
  }

  /**
   * Reads layout.json and replaces "${0}" in node paths and font strings with the folder's
   * absolute path. For example, with root "/data/posters/12", "${0}/a.png" becomes
   * "/data/posters/12/a.png". A null mNodes list is returned untouched.
   */
  PosterLayoutInfo parseLayout(Poster poster) {
    File dir = PosterFiles.getPosterDir(poster);
    String root = dir.getAbsolutePath();
    File layoutFile = new File(dir, "layout.json");
    PosterLayoutInfo info = GsonHolder.GSON.fromJson(FileUtils2.readString(layoutFile), PosterLayoutInfo.class);
    // 设置资源路径
    if (!CollectionUtils.isEmpty(info.mNodes)) {
      for (PosterNode node : info.mNodes) {
        if (!TextUtils.isEmpty(node.mPath)) {
          if (node.mPath.contains("${0}")) {
            node.mPath = node.mPath.replace("${0}", root);
          }
        }
        if (node.mTextAppearance != null) {
          if (!TextUtils.isEmpty(node.mTextAppearance.mFont)) {
            if (node.mTextAppearance.mFont.contains("${0}")) {
              node.mTextAppearance.mFont = node.mTextAppearance.mFont.replace("${0}", root);
            }
          }
        }
      }
    }
    return info;
  }

  /**
   * 仅用于删除过期的数据
   */
  public void downloadAll(final List<Poster> list) {
    // Scans and deletes on the io executor, off the caller's thread.
    ThreadPools.ioExecutor.execute(() -> deleteUnusedPosters(list));
  }

  /**
   * Collects each listed poster's folder and deletes every other entry in the poster directory,
   * files included. File equality compares pathnames, and both sides are built from
   * AppDirectories.getPosterDir(), so matching folders survive.
   */
  private static void deleteUnusedPosters(List list) {
    File[] files = AppDirectories.getPosterDir().listFiles();
    if (CollectionUtils.isEmpty(files)) {
      return;
    }
    Set<File> set = new HashSet<>();
    for (Poster poster : (List<Poster>) list) {
      File folder = PosterFiles.getPosterDir(poster);
      set.add(folder);
    }
    for (File file : files) {
      if (!set.contains(file)) {
        FileUtils2.delete(file);
      }
    }
  }
}
