/*
 * Coordinates file uploads for messages. A process-wide singleton tracks upload progress per
 * message, keyed by MessageUtils.getMessageKey, while static helpers check file size, start
 * uploads and track pending tasks by file URL. uploadFile picks one of two upload helpers by file
 * size and records the Cancellable it returns. Callers clear the progress entry and remove the
 * pending task when their listener reports success, failure or cancel.
 */
package com.kwai.imsdk.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.client.ClientRegistry;
import com.kwai.imsdk.internal.util.FileUploadHelper;
import com.kwai.imsdk.internal.util.FileUploadHelper2;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.functions.Cancellable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传管理类。
 */

public class UploadManager {

    public interface UploadResultListener<T> {
        void onSuccess(T result);

        void onError(int errCode);
    }

    public interface FileUploadListener extends UploadResultListener<String> {
        void onProgress(float percent);

        void onCancel();
    }


    /**
     * 统一的上传进度管理
     */
    private final Map<String, Float> progressMap;
    /**
     * Holds weak references keyed by the upload URL string, so an entry never keeps a finished
     * task alive. removePendingTask must be called with the same string that was passed to
     * uploadFile.
     */
    private static final Map<String, WeakReference<Cancellable>> pendingTasks = new HashMap<>();

    private static final UploadManager instance = new UploadManager();

    public static UploadManager getInstance() {
        return instance;
    }

    private UploadManager() {
        progressMap = new HashMap<>();
    }

    public void updateProgress(BaseMessage message, float percent) {
        progressMap.put(MessageUtils.getMessageKey(message), percent);
    }

    /**
     * True from the first updateProgress until clearProgress for the same message key.
     */
    public boolean isUploading(BaseMessage message) {
        return progressMap.containsKey(MessageUtils.getMessageKey(message));
    }

    public void clearProgress(BaseMessage message) {
        String key = MessageUtils.getMessageKey(message);
        if (progressMap.containsKey(key)) {
            progressMap.remove(key);
        }
    }

    public static void checkFileSize(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        // 4 GiB is 4,294,967,296 bytes, and the long literal keeps the product from overflowing
        // int. A missing file passes silently.
        if (file.length() > 1024l * 1024 * 1024 * 4) {  // 4G
            throw new FileSizeExceedException(1024l * 1024 * 1024 * 4);
        }
    }

    public static void uploadFile(final String targetId, final int targetType, String fileUrl, FileUploadListener fileUploadListener) {
        Uri fileUri = Uri.parse(fileUrl);

        // && binds tighter than ||, so any URI whose scheme lacks "file" is rejected, as is one
        // with an empty path. A bare path such as "/sdcard/a.jpg" has no scheme and passes.
        if (fileUri.getScheme() != null && !fileUri.getScheme().contains("file") || TextUtils.isEmpty(fileUri.getPath())) {
            fileUploadListener.onError(-100);
            return;
        }

        File file = new File(fileUri.getPath());

        // 上传文件
        Cancellable disposable;
        // Files over the threshold go through FileUploadHelper2 and the rest through
        // FileUploadHelper. A file that does not exist always takes the second branch.
        if (file.exists() && file.length() > getUploadSizeLimit()) {
             MyLog.d("UploadManager", "pengding task putted." +  fileUrl);
             disposable = FileUploadHelper2.uploadFile(targetId, targetType, fileUrl, fileUploadListener);
        } else {
             disposable = FileUploadHelper.uploadFile(targetId, targetType, fileUrl, fileUploadListener);
        }

        pendingTasks.put(fileUrl, new WeakReference<Cancellable>(disposable));
    }

    public static void removePendingTask(String path) {
        MyLog.d("UploadManager", "pengding task cleaned." +  path);
        pendingTasks.remove(path);
    }

    private static long getUploadSizeLimit() {
        final int limit = ClientRegistry.getClientConfig().largeFileThreshold;
        // A non-positive configured threshold falls back to 10485760 bytes (10 MiB).
        return limit > 0 ? limit : 10485760L;
    }

    private static class FileSizeExceedException extends IllegalArgumentException {
        private FileSizeExceedException(long limit) {
            super(String.format("file bytes too much, limit=%s", limit));
        }
    }

}
