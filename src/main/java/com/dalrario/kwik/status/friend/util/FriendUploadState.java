package com.dalrario.kwik.status.friend.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.module.impl.status.StatusHeaderItem;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishRequest;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.publish.upload.UploadRequest;
import com.dalrario.kwik.status.api.StatusApiProvider;
import com.dalrario.kwik.status.event.StatusFlagEvent;
import com.dalrario.kwik.status.event.StatusRefreshEvent;
import com.dalrario.kwik.status.event.StatusSyncEvent;
import com.dalrario.kwik.status.item.StatusSortItem;
import com.dalrario.kwik.status.manager.StatusFiles;
import com.dalrario.kwik.status.manager.StatusManager;
import com.dalrario.kwik.status.response.StatusItemsResponse;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.UgcParamsUtils;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.Dimension;
import com.dalrario.util.FileWatcher;
import com.dalrario.util.HashUtils;
import com.dalrario.util.ImageSizes;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.io.MediaTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Process-wide singleton that backs up local status files. It scans, asks the server which hashes
 * it wants, submits publish requests of type 2, and tracks them by request id until their first
 * state change.
 */
public final class FriendUploadState {
    private final Map<Long, StatusSortItem> pendingUploads = new ConcurrentHashMap<>();
    private int uploadCount;
    private boolean uploading;

    private static final FriendUploadState instance = new FriendUploadState();

    private final FileWatcher.FileEventListener fileCallback = this::onFileClosed;

    /**
     * Only events 8 and 128 trigger a rescan. The work goes to the IO executor because it hashes
     * files and calls the network.
     */
    private void onFileClosed(int event, String filePath) {
        if (event == 8 || event == 128) {
            Log.i("FriendsStatusBackup", "CLOSE_WRITE: upload");

            ThreadPools.IO_EXECUTOR.execute(this::uploadOnWrite);
        }
    }

    private void uploadOnWrite() {
        uploadPendingFiles();
    }

    private FriendUploadState() {
        PublishManager.getInstance().addListener(new PublishManager.PublishTaskListener() {
            @Override
            public void onStateChanged(PublishTask task) {
                // The first state change for a tracked task removes it, so later changes for the
                // same task return early here.
                final StatusSortItem statusSortItem = pendingUploads.remove(task.id);
                if (statusSortItem == null) {
                    return;
                }

                uploadCount++;
                // Broadcast when nothing is pending, or on every 6th completion otherwise. For
                // example, 13 completions with more pending broadcast after the 6th and 12th.
                if (isIdle() || uploadCount % 6 == 0) {
                    uploadCount = 0;
                    EventBus.getDefault().post(new StatusSyncEvent());
                }

                Log.i("FriendsStatusBackup", "success: " + statusSortItem.uniqueKey + " " + statusSortItem.sortName);
                statusSortItem.fileSize = System.currentTimeMillis();
                // Runs on a single-thread executor, so the read-modify-write of the cached
                // uploaded list is never interleaved.
                UploadedStatusExecutor
                        .getInstance()
                        .execute(() -> handleSuccess(task, statusSortItem));
            }

            private void handleSuccess(PublishTask task, StatusSortItem statusSortItem) {
                onUploadSuccess(task, statusSortItem);
            }

            @Override
            public void onTaskClosed(PublishTask task) {
                pendingUploads.remove(task.id);
            }

            @Override
            public void onTaskRemoved(PublishTask task) {
                pendingUploads.remove(task.id);
            }

            // Only type 2 tasks reach this listener. clearUploads cancels and removes by the same
            // type.
            @Override
            public boolean acceptsType(int type) {
                // 2 is the publish type used for status backups
                return type == 2;
            }
        });
        EventBus.getDefault().register(this);
    }

    public static FriendUploadState getInstance() {
        return instance;
    }

    /**
     * Only video and image files are kept. Each is keyed by the MD5 of its whole content, which is
     * what the server is asked about.
     */
    private static List<StatusSortItem> scanLocalStatuses() {
        List<StatusSortItem> localStatuses = new ArrayList<>();
        for (File file : StatusFiles.listStatusFiles()) {
            String statusPath = file.getAbsolutePath();
            if (MediaTypeUtil.isVideo(statusPath) ||
                    MediaTypeUtil.isImage(statusPath)) {
                StatusSortItem statusSortItem = new StatusSortItem();
                statusSortItem.sortName = statusPath;
                statusSortItem.uniqueKey = HashUtils.md5File(file);

                localStatuses.add(statusSortItem);
            }
        }
        return localStatuses;
    }

    private void onUploadSuccess(PublishTask task, StatusSortItem statusSortItem) {
        List<StatusHeaderItem> items = CachedLoginInfo.getUploadedStatus();
        if (items == null) {
            items = new ArrayList<>();
        }

        int maxCount = 15;
        StatusHeaderItem statusHeaderItem = new StatusHeaderItem();

        statusHeaderItem.photoId = task.upload.uploadResponse.mPhotoId;
        statusHeaderItem.localPath = statusSortItem.sortName;
        statusHeaderItem.coverUrl = task.upload.uploadResponse.mThumbUrl;
        statusHeaderItem.timestamp = System.currentTimeMillis();
        // Newest first. removeCount subtracts maxCount + 1, so the list keeps at most 16 entries:
        // with 18 entries, 2 are dropped.
        items.add(0, statusHeaderItem);
        final int removeCount = items.size() - maxCount - 1;
        if (removeCount > 0) {
            for (int i = 0; i < removeCount; i++) {
                items.remove(items.size() - 1);
            }
        }
        CachedLoginInfo.setUploadedStatus(items);

        EventBus.getDefault().post(new StatusRefreshEvent());
    }

    /**
     * True when no submitted backup is still waiting for its first state change.
     */
    public boolean isIdle() {
        return pendingUploads.isEmpty();
    }

    /**
     * Stops silently without storage permission, login, or the auto-backup setting. When all three
     * hold, it scans and then watches the status directories even if canUpload rejects this pass.
     */
    public void uploadPendingFiles() {
        if (!PermissionChecker.hasStoragePermissions()) {
            return;
        }

        if (!Me.getInstance().isLogin()) {
            return;
        }

        if (!CachedLoginInfo.isEnableAutoBackupStatus()) {
            return;
        }

        startUpload();

        // 监控新增的文件
        for (File statusParent : StatusFiles.getStatusDirectories()) {
            FileWatcher.getInstance().watch(statusParent, fileCallback);
        }
    }

    @SuppressLint("CheckResult")
    private void startUpload() {
        Log.i("FriendsStatusBackup", "upload begin.");

        // The Wi-Fi requirement here matches mWifiOnly on each request.
        if (!canUpload()) {
            return;
        }

        // Every pass starts from scratch: it cancels all type 2 tasks and their files, forgets
        // pending items and resets the batch counter.
        uploadCount = 0;
        clearUploads();

        List<StatusSortItem> localStatuses = FriendUploadState.scanLocalStatuses();
        if (CollectionUtils.isEmpty(localStatuses)) {
            Log.i("FriendsStatusBackup", "find: nothing");
            return;
        }

        List<String> fileHashes = new ArrayList<>();
        for (StatusSortItem statusSortItem : localStatuses) {
            fileHashes.add(statusSortItem.uniqueKey);
            Log.i("FriendsStatusBackup", "find: " + statusSortItem.uniqueKey + " " + statusSortItem.sortName);
        }
        // Only the hashes the server returns are uploaded. A request error is just printed and
        // nothing is submitted.
        StatusApiProvider.getApi().checkExists(fileHashes).subscribe(
                response -> filterAvailable(localStatuses, response),
                Throwable::printStackTrace
        );
    }

    private void filterAvailable(List<StatusSortItem> localStatuses, ApiResponse response) {
        // A null or empty answer drops every local file.
        List<String> keys = ((StatusItemsResponse) response.body()).mItems;
        if (!CollectionUtils.isEmpty(keys)) {
            for (String key : keys) {
                Log.i("FriendsStatusBackup", "available: " + key);
            }
            Iterator<StatusSortItem> iterator = localStatuses.iterator();
            while (iterator.hasNext()) {
                StatusSortItem statusSortItem = iterator.next();
                if (!keys.contains(statusSortItem.uniqueKey)) {
                    iterator.remove();
                }
            }
        } else {
            localStatuses.clear();
            Log.i("FriendsStatusBackup", "available: empty");
        }

        uploadFiles(localStatuses);
    }

    void uploadFiles(List<StatusSortItem> localStatuses) {
        for (StatusSortItem statusSortItem : localStatuses) {
            // 判定是否重复
            if (pendingUploads.containsValue(statusSortItem)) {
                Log.i("FriendsStatusBackup", "repeat upload: " + statusSortItem.sortName);

                continue;
            }

            boolean isImage = MediaTypeUtil.isImage(statusSortItem.sortName);
            String coverPath = null;
            // Videos get a generated thumbnail as cover. Images serve as their own cover, and only
            // videos get default UGC params.
            if (!isImage) {
                coverPath = VideoUtils.createVideoThumbnailFile(statusSortItem.sortName);
            }

            // 这里手动指定图片大小
            Dimension imageSize = ImageSizes.getImageSize(statusSortItem.sortName);
            VideoContext videoContext = new VideoContext();
            videoContext.mStatus = "1";
            videoContext.mOriginWidth = imageSize.width;
            videoContext.mOriginHeight = imageSize.height;

            UploadRequest uploadRequest = new UploadRequest();
            uploadRequest.mUploaderType = 3;
            uploadRequest.mFilePath = statusSortItem.sortName;
            uploadRequest.mCoverFilePath = coverPath;
            uploadRequest.mUgcParams = isImage ? null : UgcParamsUtils.create();
            uploadRequest.mVideoContext = videoContext;
            uploadRequest.mWifiOnly = !AppConfig.isUVideo;

            PublishRequest request = new PublishRequest("FriendsStatusBackup" + System.currentTimeMillis(), null, uploadRequest);
            request.flags = 2;

            PublishManager.getInstance().submit(request);

            statusSortItem.filePath = isImage ? statusSortItem.sortName : coverPath;
            // onStateChanged looks entries up by task id, so this key must be the id the submitted
            // task carries.
            pendingUploads.put(request.requestId, statusSortItem);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusFlagEvent event) {
        // Handlers run on the main thread, so the rescan is moved to the IO executor.
        if (event.flag) {
            StatusManager.getInstance().clearAll();
            ThreadPools.IO_EXECUTOR.execute(this::uploadPendingFiles);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent event) {
        // Login and logout both reset the flag and cancel every backup queued before the account
        // change.
        uploading = false;
        clearUploads();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent event) {
        uploading = false;
        clearUploads();
    }

    private void clearUploads() {
        PublishManager manager = PublishManager.getInstance();
        List<PublishTask> tasks = manager.getTasksByType(2);
        for (PublishTask task : tasks) {
            manager.cancelTaskAndFiles(task.id);
        }
        manager.removeTasksByType(2);
        manager.removeRequestsByType(2);
        pendingUploads.clear();
    }

    public boolean canUpload() {
        // Uploads are allowed on any network only when isUVideo is set. Otherwise Wi-Fi is
        // required.
        if (!AppConfig.isUVideo) {
            return NetworkUtil.isWifiConnected();
        }

        return true;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
