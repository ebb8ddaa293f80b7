/*
 * Keeps the app-wide list of status tasks that turn local media into published statuses. addFeeds
 * hashes each feed's local file off the main thread, and startBatch creates one waiting task per
 * new MD5, asks the server which hashes it already knows, publishes those codes at once and
 * uploads the rest through PublishManager. A PublishManager listener maps upload ids back to tasks
 * and publishes the photo id when an upload changes state. Every change goes through
 * notifyChanged, which re-sorts the list and posts a callback to listeners; completed tasks drop
 * out a second later.
 */
package com.dalrario.kwik.status.manager;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.event.StatusChangedEvent;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishRequest;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.publish.upload.UploadRequest;
import com.dalrario.kwik.status.api.StatusApiProvider;
import com.dalrario.kwik.status.event.StatusIdEvent;
import com.dalrario.kwik.status.base.R;
import com.dalrario.kwik.status.item.StatusTask;
import com.dalrario.kwik.status.response.StatusMapResponse;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.UgcParamsUtils;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.Dimension;
import com.dalrario.util.HashUtils;
import com.dalrario.util.ImageSizes;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.io.MediaTypeUtil;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class StatusManager {
    /**
     * Runs once, when InstanceHolder is first loaded; nothing here unregisters the PublishManager
     * listener or the EventBus subscription.
     */
    private StatusManager() {
        initListeners();
    }

    public static StatusManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Three views of the same tasks: by MD5 key, by PublishManager request id once an upload is
     * submitted, and the sorted list handed out by getTasks.
     */
    private Map<String, StatusTask> tasksByKey = new HashMap<>();
    private Map<Long, StatusTask> tasksById = new HashMap<>();
    private List<StatusTask> tasks = new ArrayList<>();

    /**
     * Source paths of tasks dropped by clearAll; an upload that still finishes for one of them is
     * published anyway, and the path is forgotten once that publish succeeds.
     */
    private Set<String> ignoredPaths = new HashSet<>();

    private List<StatusChangeListener> listeners = new ArrayList<>();

    private void initListeners() {
        PublishManager.getInstance().addListener(new PublishManager.PublishTaskListener() {
            @Override
            public boolean acceptsType(int type) {
                // Only publish tasks of type 2 reach the callbacks below.
                return type == 2;
            }

            @SuppressLint("CheckResult")
            @Override
            public void onStateChanged(PublishTask publishTask) {
                StatusTask task = tasksById.get(publishTask.id);
                // Read before the null check, so the upload response and its photo id must be
                // present even for uploads no task tracks.
                String code = publishTask.upload.uploadResponse.mPhotoId;
                // An untracked upload is only published when its path was cleared by clearAll;
                // otherwise it is ignored.
                if (task == null) {
                    String path = publishTask.params.uploadRequest.mFilePath;
                    if (ignoredPaths.contains(path)) {
                        StatusApi.fetchStatusForPath(code)
                                .observeOn(AppSchedulers.mainThread)
                                .subscribe(response -> clearIgnoredPath(path, response),
                                        Throwable::printStackTrace);
                    }

                    return;
                }

                // 0.99 means upload done but status not yet published; onTaskUpdated caps progress
                // at the same value, so only markCompleted sets 1.
                task.progress = 0.99f;
                notifyChanged();
                StatusApi.fetchStatusForPath(code)
                        .observeOn(AppSchedulers.mainThread)
                        .subscribe(response -> markCompleted(task, response), e -> markFailed(task, e));
            }

            private void clearIgnoredPath(String path, ApiResponse response) {
                ignoredPaths.remove(path);
            }

            private void markCompleted(StatusTask task, ApiResponse response) {
                task.progress = 1;
                task.setState(0);
                notifyChanged();
                postCompletedEvents(task);
            }

            private void markFailed(StatusTask task, Throwable e) {
                task.setState(1);
                notifyChanged();
                e.printStackTrace();
            }

            @Override
            public void onTaskUpdated(PublishTask publishTask) {
                StatusTask task = tasksById.get(publishTask.id);
                if (task != null) {
                    // Example: an upload reporting 1.0 shows as 0.99 until its status is
                    // published.
                    task.progress = Math.min(publishTask.progress, 0.99f);
                    notifyChanged();
                }
            }

            @Override
            public void onTaskRemoved(PublishTask publishTask) {
                StatusTask task = tasksById.get(publishTask.id);
                if (task != null) {
                    // State 3 sorts after waiting tasks, so removed uploads sink to the end of the
                    // list.
                    task.setState(3);
                    notifyChanged();
                }
            }

            @Override
            public void onTaskClosed(PublishTask publishTask) {
                StatusTask task = tasksById.get(publishTask.id);
                if (task != null) {
                    // A closed publish task counts as failed, so the next batch containing its key
                    // retries it.
                    task.setState(1);
                    notifyChanged();
                }
            }
        });

        EventBus.getDefault().register(this);
    }

    @SuppressLint("CheckResult")
    synchronized void uploadNewTasks(Map<String, String> response, Map<String, String> files) {
        if (CollectionUtils.isEmpty(response)) {
            return;
        }

        // mappings holds task keys and paths the matching codes, index for index; a response of
        // {A:"x", B:""} adds A and x and skips B.
        List<String> mappings = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, String> entry : response.entrySet()) {
            String path = entry.getKey();
            String code = entry.getValue();

            if (TextUtils.isEmpty(code)) {
                continue;
            }

            StatusTask task = tasksByKey.get(path);
            if (task == null) {
                continue;
            }

            if (isFailed(task)) {
                retry(task);
                continue;
            }

            mappings.add(path);
            paths.add(code);
        }

        if (CollectionUtils.isEmpty(mappings)) {
            return;
        }

        notifyChanged();
        StatusApi.fetchStatusList(paths)
                .observeOn(AppSchedulers.mainThread)
                .subscribe(response_ -> onBatchSucceeded(mappings, response_),
                        e -> onBatchFailed(mappings, e));
    }

    /**
     * Keys are looked up again because a task can be removed or cleared while the request runs;
     * missing ones are skipped.
     */
    private void onBatchSucceeded(List<String> keys, ApiResponse response) {
        for (String key : keys) {
            StatusTask task = tasksByKey.get(key);
            if (task != null) {
                task.progress = 1;
                task.setState(0);
                postCompletedEvents(task);
            }
        }

        notifyChanged();
    }

    private void onBatchFailed(List<String> keys, Throwable e) {
        for (String key : keys) {
            StatusTask task = tasksByKey.get(key);
            if (task != null) {
                task.setState(1);
            }
        }

        notifyChanged();
        e.printStackTrace();
    }

    /**
     * Removes every key the server resolved from files, the same map startBatch built, so only
     * unknown hashes get uploaded. Runs after uploadNewTasks, so each failed task is retried by
     * only one of the two methods per batch. Example: response {A:"x", B:""} and files {A:pA,
     * B:pB} leave only B to upload.
     */
    synchronized void uploadFiles(Map<String, String> response, Map<String, String> files) {
        if (!CollectionUtils.isEmpty(response)) {
            for (Map.Entry<String, String> entry : response.entrySet()) {
                String key = entry.getKey();
                String status = entry.getValue();
                if (!TextUtils.isEmpty(status)) {
                    files.remove(key);
                }
            }
        }

        for (String key : files.keySet()) {
            StatusTask task = tasksByKey.get(key);
            if (task == null) {
                continue;
            }

            if (isFailed(task)) {
                retry(task);
                continue;
            }

            String path = files.get(key);
            // uploadId 0 means nothing submitted yet; a task already uploading is left alone, and
            // retry resets it to 0 so a new upload goes out.
            if (task.uploadId == 0L) {
                boolean image = MediaTypeUtil.isImage(path);

                // Origin width and height come from the file itself; the cover and UGC params are
                // set only for videos.
                Dimension size = ImageSizes.getSize(path);

                VideoContext videoContext = new VideoContext();
                videoContext.mStatus = "1";
                videoContext.mOriginWidth = size.width;
                videoContext.mOriginHeight = size.height;

                UploadRequest request = new UploadRequest();
                request.mUploaderType = 3;
                request.mFilePath = path;
                request.mCoverFilePath = image ? null : task.coverPath;
                request.mUgcParams = image ? null : UgcParamsUtils.create();
                request.mVideoContext = videoContext;
                PublishRequest publishRequest = new PublishRequest("LocalStatusPoster" + System.currentTimeMillis(), null, request);
                publishRequest.flags = 2;
                // The request id becomes the task's uploadId and the tasksById key the listener
                // callbacks look up.
                long taskId = publishRequest.requestId;
                PublishManager.getInstance().submit(publishRequest);

                task.uploadId = taskId;
                tasksById.put(taskId, task);
            }
        }
    }

    boolean isFailed(StatusTask task) {
        return task != null && (task.state == 1);
    }

    public void addFeeds(List<Feed> feeds) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.error(R.string.network_is_disconnected);
            return;
        }

        // Copies the list so later changes by the caller cannot reach the background scan.
        feeds = new ArrayList<>(feeds);
        List<Feed> finalFeeds = feeds;
        ThreadPools.ioExecutor.execute(() -> scanFeeds(finalFeeds));
    }

    private void scanFeeds(List<Feed> feeds) {
        Map<String, String> hashes = new HashMap<>();
        for (Feed feed : feeds) {
            // Each feed's video URL is read as a local file path; files that hash alike collapse
            // into one entry, and the later path wins.
            String path = Uri.parse(FeedUtils.getVideoUrl(feed)).getPath();
            hashes.put(HashUtils.md5File(new File(path)), path);
        }

        startBatch(hashes);
    }

    /**
     * Runs on the io scheduler: tasks are created first so they appear before the network call,
     * then resolved hashes are published and the rest uploaded. An error anywhere in the chain
     * marks every tracked task failed, not only this batch's.
     */
    private void startBatch(Map<String, String> files) {
        Observable.just(files)
                .doOnNext(this::addNewTasks)
                .flatMap(StatusManager::requestDownloadUrls)
                .map(new ResponseMapFunction<>())
                .doOnNext(response -> removeResolved(files, response))
                .doOnNext(response -> applyResolved(files, response))
                .subscribeOn(AppSchedulers.ioThread)
                .subscribe(Functions.emptyConsumer(),
                        this::markAllFailed);
    }

    private static ObservableSource<ApiResponse<StatusMapResponse>> requestDownloadUrls(Map<String, String> files) {
        // Sends only the MD5 keys; the paths stay on the device.
        return StatusApiProvider.getApi().fetchByMd5(new ArrayList<>(files.keySet()));
    }

    private void removeResolved(Map files, StatusMapResponse response) {
        uploadNewTasks(response.mMap, files);
    }

    private void applyResolved(Map files, StatusMapResponse response) {
        uploadFiles(response.mMap, files);
    }

    /**
     * Skips keys already tracked, so a rerun batch, as retry makes, reuses the existing task
     * instead of adding a second one. For videos the cover is a thumbnail file made from the
     * source.
     */
    private synchronized void addNewTasks(Map<String, String> files) {
        for (Map.Entry<String, String> entry : files.entrySet()) {
            String key = entry.getKey();
            if (tasksByKey.containsKey(key)) {
                continue;
            }

            String path = entry.getValue();
            boolean image = MediaTypeUtil.isImage(path);

            StatusTask task = new StatusTask();
            task.key = key;
            task.sourcePath = path;
            task.coverPath = image ? path : VideoUtils.createVideoThumbnailFile(path);

            tasksByKey.put(key, task);
            tasks.add(task);
            notifyChanged();
        }
    }

    synchronized void markAllFailed(Throwable e) {
        for (StatusTask task : tasks) {
            // Writes state directly, so stateTime keeps its previous value and failed tasks sort
            // by when they last changed through setState.
            task.state = 1;
        }
        notifyChanged();
        e.printStackTrace();
    }

    public synchronized List<StatusTask> getTasks() {
        // A copy taken under the lock, so callers can iterate while tasks keep changing.
        return new ArrayList<>(tasks);
    }

    /**
     * Resets the task and runs it again as a one-file batch; the previous uploadId is dropped, so
     * a new upload is submitted for it if the server has not resolved it.
     */
    public void retry(StatusTask task) {
        // With the old id mapping gone, later callbacks for the previous upload find no task and
        // fall to the untracked branch.
        tasksById.remove(task.uploadId);
        task.uploadId = 0L;
        task.progress = 0;
        task.setState(2);
        notifyChanged();

        Map<String, String> files = new HashMap<>();
        files.put(task.key, task.sourcePath);
        startBatch(files);
    }

    public synchronized void remove(StatusTask task) {
        tasksByKey.remove(task.key);
        tasksById.remove(task.uploadId);
        tasks.remove(task);
        // Runs under the lock and also asks PublishManager to drop the upload.
        PublishManager.getInstance().removeTask(task.uploadId);
        notifyChanged();
    }

    public synchronized void clearAll() {
        for (long id : tasksById.keySet()) {
            PublishManager.getInstance().removeTask(id);
        }
        tasksById.clear();
        tasksByKey.clear();

        // Remembers each cleared path so an upload already in flight can still publish its status.
        for (StatusTask task : tasks) {
            ignoredPaths.add(task.sourcePath);
        }
        tasks.clear();
        notifyChanged();
    }

    void postCompletedEvents(StatusTask task) {
        EventBus.getDefault().post(new StatusChangedEvent());
        EventBus.getDefault().post(new StatusIdEvent(task.sourcePath));

        // Keeps the completed task in the list for one second before removing it.
        ThreadUtils3.postDelayed(() -> removeTaskSilently(task), 1000L);
    }

    private void removeTaskSilently(StatusTask task) {
        remove(task);
    }

    synchronized void notifyChanged() {
        // Sorting here keeps tasks in compareByState order for every reader of getTasks.
        Collections.sort(tasks);

        ThreadUtils3.post(this::notifyListeners);
    }

    private void notifyListeners() {
        for (StatusChangeListener listener : listeners) {
            listener.onStateChanged();
        }
    }

    public void addListener(StatusChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StatusChangeListener listener) {
        listeners.remove(listener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent event) {
        clearAll();
        // Also clears the paths clearAll just recorded, so after logout no leftover upload is
        // published.
        ignoredPaths.clear();
    }

    public interface StatusChangeListener {
        void onStateChanged();
    }

    private static final class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, which creates the single
         * instance lazily.
         */
        static final StatusManager INSTANCE = new StatusManager();
    }
}
