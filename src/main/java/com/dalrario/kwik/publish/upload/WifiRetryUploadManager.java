/*
 * Keeps a saved queue of non-image uploads that are retried automatically after a connected event,
 * and hands them to PublishManager one at a time. addRequest adds a task to the queue, and init
 * restores saved tasks and drops the invalid ones. retryFirst starts the task at the head of the
 * queue. The shared publish listener removes a task when its publish changes state or closes, then
 * starts the next task if the removed one had been started here. Each change to the list is saved
 * as JSON in SharedPreferences on one background thread.
 */
package com.dalrario.kwik.publish.upload;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishManager.PublishTaskListener;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.NetworkEvents;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.io.MediaTypeUtil;
import com.dalrario.util.prefs.PreferenceManager;
import com.dalrario.util.task.NamedThreadFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class WifiRetryUploadManager {
  /**
   * Each task expires seven days after addRequest: 7 × 86,400,000 = 604,800,000 ms is added to the
   * current time.
   */
  public static final long expireMillis = TimeUnit.DAYS.toMillis(7);

  /**
   * An ordered queue shared by every method; retryFirst only ever starts the task at index 0.
   */
  private final List<RetryTask> retryTasks = new ArrayList<>();
  /**
   * Has a single thread, so saves run one after another in the order they were submitted.
   */
  private final ExecutorService executor =
      Executors.newSingleThreadExecutor(new NamedThreadFactory("WifiRetryUploadManager"));

  /**
   * Controls whether retryFirst does anything. It is set from the active network in init and
   * changed afterwards by the three event handlers below.
   */
  private boolean wifiConnected;

  private final PublishTaskListener publishListener = new PublishTaskListener() {
    @Override
    public void onStateChanged(PublishTask task) {
      onPublishFinished(task);
    }

    @Override
    public void onTaskClosed(PublishTask task) {
      onPublishFinished(task);
    }

    @Override
    public void onUploadFailed(PublishTask task) {
      // A failure counts toward the limit only while still connected, and only for a task
      // retryFirst started. The fourth counted failure brings mRetryTimes to 4, which is above the
      // limit of 3 checked in isInvalid.
      if (NetworkUtils.isConnected()) {
        RetryTask retryTask = findByPublishId(retryTasks, task.id);
        if (retryTask != null && retryTask.started) {
          retryTask.mRetryTimes++;
          persistAsync();
        }
      }
    }
  };

  public static WifiRetryUploadManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private static void removeInvalid(Collection<RetryTask> collection) {
    for (Iterator<RetryTask> it = collection.iterator(); it.hasNext(); ) {
      RetryTask retryTask = it.next();
      if (isInvalid(retryTask)) {
        Log.i("WifiRetryUploadManager",
            "total filter file not exists: " + retryTask.mUploadRequest.mFilePath);
        it.remove();
      }
    }
  }

  /**
   * A task is invalid if its file is gone, its publish id is 0, its expiry time has passed, or it
   * has failed more than three times.
   */
  private static boolean isInvalid(RetryTask retryTask) {
    if (!new File(retryTask.mUploadRequest.mFilePath).exists() ||
        retryTask.mPublishInfoId == 0 ||
        retryTask.mExpireTime < System.currentTimeMillis() ||
        retryTask.mRetryTimes > 3) {
      return true;
    }
    return false;
  }

  /**
   * Removes only the first task with a matching id and returns it; returns null if no task
   * matches.
   */
  private static RetryTask removeByPublishId(Collection<RetryTask> collection, long id) {
    for (Iterator<RetryTask> it = collection.iterator(); it.hasNext(); ) {
      RetryTask retryTask = it.next();
      if (retryTask.mPublishInfoId == id) {
        it.remove();
        Log.i("WifiRetryUploadManager", "remove post work: " + id);
        return retryTask;
      }
    }
    return null;
  }

  private static RetryTask findByPublishId(Collection<RetryTask> collection, long id) {
    for (RetryTask retryTask : collection) {
      if (retryTask.mPublishInfoId == id) {
        return retryTask;
      }
    }
    return null;
  }

  public void init() {
    // The check stops repeated init calls from registering this object with EventBus more than
    // once.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    List<RetryTask> list = RetryPreferences.load();
    if (!CollectionUtils.isEmpty(list)) {
      retryTasks.addAll(list);
    }
    // Invalid tasks are dropped from the restored queue, and the pruned list is saved again.
    removeInvalid(retryTasks);
    persistAsync();

    // The starting Wi-Fi state comes from the active network's type; after that, only the network
    // events change it.
    wifiConnected = NetworkUtils.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    Log.i("WifiRetryUploadManager", PublishManager.getInstance() + " init()");
  }

  public void addRequest(UploadRequest request, long publishId) {
    Log.i("WifiRetryUploadManager", "add request: " + request.mFilePath);

    // Image files are never queued for retry.
    if (MediaTypeUtil.isImage(request.mFilePath)) {
      return;
    }

    // The listener has to be attached here so the task can be removed when its publish ends, or
    // counted when it fails.
    registerListener();
    RetryTask retryTask = new RetryTask();
    retryTask.mUploadRequest = request;
    retryTask.mExpireTime = System.currentTimeMillis() + expireMillis;
    retryTask.mPublishInfoId = publishId;
    retryTasks.add(retryTask);
    persistAsync();
  }

  public synchronized void retryFirst() {
    if (CollectionUtils.isEmpty(retryTasks) || !wifiConnected) {
      return;
    }
    RetryTask retryTask = retryTasks.get(0);

    Log.i("WifiRetryUploadManager", "start auto retry request: "
        + retryTask.mUploadRequest.mFilePath);

    // drop tasks that can no longer be retried and move on to the next one
    if (isInvalid(retryTask)) {
      Log.i("WifiRetryUploadManager",
          "filter file not exists: " + retryTask.mUploadRequest.mFilePath);
      retryTasks.remove(retryTask);
      persistAsync();
      // The recursion continues until a valid head is found or the queue is empty. For example,
      // with two expired tasks ahead of a valid one, the third call starts the valid task.
      retryFirst();
      return;
    }

    registerListener();
    // If PublishManager holds no task for this id, the upload is attached again; otherwise the
    // existing task is retried.
    if (PublishManager.getInstance().getTask(retryTask.mPublishInfoId) == null) {
      PublishManager.getInstance().attachUpload(retryTask.mUploadRequest, retryTask.mPublishInfoId);
      Log.i("WifiRetryUploadManager",
          PublishManager.getInstance() + " auto add request: " + retryTask.mUploadRequest.mFilePath);
    } else {
      PublishManager.getInstance().retryTask(retryTask.mPublishInfoId);
      Log.i("WifiRetryUploadManager",
          PublishManager.getInstance() + " auto retry request: "
              + retryTask.mUploadRequest.mFilePath);
    }
    // started is transient, so tasks restored by init start as false. Their failures are not
    // counted until retryFirst runs them again.
    retryTask.started = true;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NetworkEvents.ConnectedEvent networkConnectedEvent) {
    // Any connected event sets the flag and immediately tries the head task.
    wifiConnected = true;
    retryFirst();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NetworkEvents.LowToLossEvent networkLowToLossEvent) {
    wifiConnected = false;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NetworkEvents.LossEvent networkLossEvent) {
    wifiConnected = false;
  }

  public void clear() {
    retryTasks.clear();
  }

  /**
   * Called on both state change and close. Only a task started by this class leads to the next
   * retry, which keeps uploads running one at a time.
   */
  void onPublishFinished(PublishTask task) {
    RetryTask retryTask = removeByPublishId(retryTasks, task.id);
    if (retryTask != null && retryTask.started) {
      retryFirst();
    }
    persistAsync();
  }

  void persistAsync() {
    executor.submit(WifiRetryUploadManager.this::persist);
  }

  private void persist() {
    RetryPreferences.save(retryTasks);
  }

  private void registerListener() {
    if (!PublishManager.getInstance().hasListener(publishListener)) {
      PublishManager.getInstance().addListener(publishListener);
    }
  }

  private static final class InstanceHolder {
    static final WifiRetryUploadManager INSTANCE = new WifiRetryUploadManager();
  }

  /**
   * load returns an empty list when nothing is stored. If the stored JSON can't be parsed, load
   * deletes it so it is not read again.
   */
  private static final class RetryPreferences {
    private static SharedPreferences preferences = PreferenceManager.with(Activities.getAppContext())
        .getPreferences("WifiRetryUploadPreference");

    static List<RetryTask> load() {
      String json = preferences.getString("key_retry_upload_params", "");
      if (TextUtils.isEmpty(json)) {
        return Collections.emptyList();
      }
      try {
        return GsonHolder.GSON.fromJson(json, new TypeToken<List<RetryTask>>() {}.getType());
      } catch (Throwable ignore) {
        preferences.edit().remove("key_retry_upload_params").apply();
      }
      return Collections.emptyList();
    }

    static void save(List<RetryTask> list) {
      preferences.edit().putString("key_retry_upload_params", GsonHolder.GSON.toJson(list)).apply();
    }
  }

  /**
   * Gson writes the four annotated fields under their given names and leaves out started.
   */
  private static class RetryTask {
    @SerializedName("publishInfoId")
    public long mPublishInfoId;

    @SerializedName("uploadRequest")
    public UploadRequest mUploadRequest;

    @SerializedName("expireTime")
    public long mExpireTime;

    @SerializedName("retryTimes")
    public int mRetryTimes;

    public transient boolean started;
  }
}
