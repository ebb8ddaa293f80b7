/*
 * Downloads message resources through the FileDownloader library and forwards each task's events
 * to a per-call DownloadCallback. init must run first so FileDownloader uses the OkHttp connection
 * factory; getInstance lazily builds the singleton together with the shared listener and the
 * static id-to-callback map. download turns a resource uri into an origin url and a file name,
 * confines the file to the current user's directory, and hands off to startDownload. startDownload
 * either reports an existing file at once or registers the callback and starts a task, whose
 * events DownloadListener routes back by task id.
 */
package com.kwai.imsdk.internal.download;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.k.StringWrapper;
import com.dalrario.retrofit.utils.ConvertToIOExceptionInterceptor;
import com.kwai.imsdk.internal.util.CookieHeaders;
import com.kwai.imsdk.internal.util.ImLog;
import com.kwai.imsdk.internal.util.UriCache;
import com.kwai.imsdk.msg.BaseMessage;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

/**
 * Wrap Filedownloader async task to monitor download progress.
 */

public class DownloadManager {

    /**
     * The argument is cast to Application, so passing any other kind of Context throws
     * ClassCastException. Every task started later connects through OkHttpDownloadConnection with
     * the client from createClientBuilder.
     */
    public static void init(Context application) {
        FileDownloader.setupOnApplicationOnCreate((Application) application)
                .connectionCreator(new OkHttpDownloadConnection
                        .OkHttpConnectionFactory(createClientBuilder()))
                .commit();
    }

    private static DownloadManager instance;

    /**
     * One listener for every task; it finds the right callback through pendingCallbacks by task
     * id.
     */
    private static FileDownloadListener listener;


    /**
     * Synchronized so concurrent first calls create one instance; the listener and map are set in
     * the same block, so both exist whenever an instance does.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
            listener = new DownloadListener();
            pendingCallbacks = new SparseArray<>();
        }
        return instance;
    }

    /**
     * Connecting gives up after 10 seconds, while a read timeout of 0 turns OkHttp's read timeout
     * off so long transfers are not cut; up to 6 idle connections are kept for 60 seconds and
     * reused.
     */
    private static OkHttpClient.Builder createClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(new ConvertToIOExceptionInterceptor())
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(6, 60000, TimeUnit.MILLISECONDS))
                .retryOnConnectionFailure(true);
    }

    /**
     * Maps the value of task.getId() to the caller's callback. An entry is removed after completion
     * and on error.
     */
    private static SparseArray<DownloadCallback> pendingCallbacks;

    private static class DownloadListener extends FileDownloadListener {

        /**
         * Returned for ids with no registered callback, such as events after removal, so the
         * handlers never call through null.
         */
        private static final DownloadCallback emptyCallback = new DownloadCallback() {
            @Override
            public void onComplete(int taskId, String path) {
            }
        };

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            ImLog.logDebug("DownloadManager onStart, key: " + task.getId());
            pendingCallbacks.get(task.getId(), emptyCallback)
                    .onStart(task.getId());
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Multiplying by 100L keeps the product a long so big files don't overflow int:
            // 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50.
            int percent = (int) (soFarBytes * 100L / totalBytes);
            ImLog.logDebug("DownloadManager onRunning, key: " + task.getId() + " percent: " + percent);
            pendingCallbacks.get(task.getId(), emptyCallback)
                    .onProgress(task.getId(), percent, task.getSpeed());
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            ImLog.logDebug("DownloadManager onComplete, key: " + task.getId());
            // The uri is cached against the message set as tag in startDownload before onComplete
            // runs, so the entry already exists inside the callback.
            if (task.getTag() != null) {
                UriCache.getInstance()
                        .putUri((BaseMessage) task.getTag(), Uri.fromFile(new File(task.getTargetFilePath())));
            }
            pendingCallbacks.get(task.getId(), emptyCallback)
                    .onComplete(task.getId(), task.getTargetFilePath());
            // Dropped only after the callback returns; later events for this id fall back to
            // emptyCallback.
            pendingCallbacks.remove(task.getId());
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            ImLog.logDebug("DownloadManager onPaused, key: " + task.getId());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            ImLog.logDebug("DownloadManager onFail, key: " + task.getId() + e.getMessage());
            pendingCallbacks.get(task.getId(), emptyCallback)
                    .onError(task.getId(), e);
            pendingCallbacks.remove(task.getId());
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            ImLog.logDebug("DownloadManager onPaused, key: " + task.getId());
        }
    }

    private DownloadManager() {
    }

    public void download(final BaseMessage message,
            final String url,
            boolean highPriority,
            boolean continueBroken,
            DownloadCallback callback) {

        // An empty url is only logged; the callback gets no event at all.
        if (TextUtils.isEmpty(url)) {
            MyLog.e(new IllegalArgumentException("uri empty."));
            return;
        }

        url.startsWith("ks://");

        String ordinateUrl;
        String filename;
        // parseUrl throws IllegalStateException when no origin url is known, and it reaches the
        // caller uncaught.
        Pair<String, String> urlAndTarget = parseUrl(url);
        ordinateUrl = urlAndTarget.first;
        filename = urlAndTarget.second;

        // The file name comes from the uri, so it is checked against the current user's directory;
        // a name that escapes it is logged and the callback is never called.
        File targetFile = new File(UriCache.getInstance().getCurrentUserId(), filename);
        File baseDir = new File(UriCache.getInstance().getCurrentUserId(), "");
        if (!isInsideDir(baseDir, targetFile)) {
            MyLog.e(new IllegalArgumentException("invalid target file name."));
            return;
        }
        startDownload(message, ordinateUrl, targetFile, highPriority, continueBroken, callback);
    }

    /**
     * Canonical paths resolve ".." and symlinks first. The appended separator stops sibling
     * matches: with base /a/u1 the prefix is /a/u1/, so /a/u10/f fails, and so does /a/u1 itself
     * from an empty name. An IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void startDownload(BaseMessage message,
            String url,
            File targetFile,
            boolean highPriority,
            boolean continueBroken,
            DownloadCallback callback) {
        //Check it if already downloaded
        String targetPath = targetFile.getAbsolutePath();
        // Without continueBroken, a readable non-empty target counts as done: onComplete fires at
        // once with an id generated from url and path, and no task or map entry is made. callback
        // must be non-null here.
        if (!continueBroken &&
                targetFile.canRead() &&
                targetFile.length() > 0) {
            callback.onComplete(FileDownloadUtils.generateId(url, targetPath), targetPath);
            return;
        }

        BaseDownloadTask task = FileDownloader.getImpl()
                .create(url)
                .setTag(message)
                .setPath(targetPath)
                .setListener(listener);
        int key = task.getId();
        // Registered before the headers are added and before task.start() is called, so listener
        // events for this key find the callback.
        pendingCallbacks.put(key, callback);

        // Each task carries the headers CookieHeaders returns at this moment.
        for (Map.Entry<String, String> entry : CookieHeaders.getHeaders().entrySet()) {
            task.addHeader(entry.getKey(), entry.getValue());
        }

        // High priority asks for up to 200 progress callbacks over the download; otherwise
        // progress callbacks are turned off for the task.
        if (highPriority) {
            task.setCallbackProgressTimes(200);
        } else {
            task.setCallbackProgressIgnored();
        }

        task.start();
    }

    // Resolves the resource uri to its origin url and the target id used as local file name
    private Pair<String, String> parseUrl(String url) {
        StringWrapper stringWrapper = new StringWrapper(url);
        String id = stringWrapper.getTargetId();

        List<String> origins = KwaiIMManagerInternal.getDefault()
                .getAllUrls(stringWrapper);
        if (origins.isEmpty()) {
            throw new IllegalStateException("resource origin url is null.");
        }
        String originUrl = origins.get(0);
        return new Pair<>(originUrl, id);
    }


    /**
     * Only onComplete must be implemented; the other events default to doing nothing.
     */
    public static abstract class DownloadCallback {
        public void onStart(int taskId) {
        }

        public void onProgress(int taskId, int percent, int totalBytes) {
        }

        public void onError(int taskId, Throwable e) {
        }

        public abstract void onComplete(int taskId, String filepath);
    }

}
