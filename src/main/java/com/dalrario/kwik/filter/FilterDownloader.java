/*
 * Downloads filter resource archives through the shared DownloadManager and unpacks each one into
 * a directory named by the filter id under the filter directory. One FilterDownloadTask is kept
 * per filter id and reused, so repeated startDownload calls pile listeners onto the same task.
 * Each call still enqueues a fresh download and records its newest task id. The task passes
 * progress, error and completion to its listeners, drops them once the download ends, and logs a
 * resource download stat event for either outcome. isDownloading and getDownloadProgress ask
 * DownloadManager about the stored task id.
 */
package com.dalrario.kwik.filter;

import android.os.SystemClock;
import android.util.Log;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.download.DownloadTaskBase;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.util.HostInfoUtils;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.UrlUtils;
import com.dalrario.util.ZipUtils;
import com.dalrario.util.file.DirUtils;
import com.dalrario.util.file.FileUtils2;
import com.dalrario.util.io.StorageStats;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FilterDownloader {//滤镜下载器
    /**
     * Maps filter id to the newest DownloadManager task id; each startDownload overwrites it.
     */
    private final Map<String, Integer> taskIds = new HashMap();
    /**
     * Maps filter id to its task object. Entries are never removed, so a later download of the
     * same filter reuses the task, its listeners and its startTime.
     */
    private final Map<String, FilterDownloadTask> downloadTasks = new ConcurrentHashMap();

    public void startDownload(Filter filter, FilterDownloadListener listener) {
        if (filter != null) {
            // The archive is saved as "<id>.tmp" in the filter directory; onPostDownload later
            // unzips it into the directory named by the plain id.
            DownloadTask.Builder builder = new DownloadTask.Builder(filter.mResource).setDirectory(AppDirectories.getFilterDir().getAbsolutePath()).setFileName(FilterManager.getFilterId(filter) + ".tmp");//设置保存目录和文件名
            FilterDownloadTask filterDownloadTask = this.downloadTasks.get(filter.mId);
            if (filterDownloadTask == null) {//第一次下载肯定为null
                // Built with a null listener so the caller's listener is added only once, on the
                // next line.
                filterDownloadTask = new FilterDownloadTask(filter, null);
            }
            filterDownloadTask.addListener(listener);//添加到listeners
            // Enqueues on every call, whether or not a download for this filter is already
            // running.
            int taskId = DownloadManager.getInstance().enqueue(builder, filterDownloadTask);//开始下载,这里调用下载器
            this.taskIds.put(filter.mId, Integer.valueOf(taskId));//缓存任务ID
            this.downloadTasks.put(filter.mId, filterDownloadTask);//添加到缓存任务
        }
    }

    /**
     * Only attaches to a task that startDownload already created; for any other filter the
     * listener is dropped.
     */
    public void addListener(Filter filter, FilterDownloadListener listener) {//添加监听
        if (filter != null) {
            FilterDownloadTask filterDownloadTask = this.downloadTasks.get(filter.mId);
            if (filterDownloadTask != null) {
                filterDownloadTask.addListener(listener);
            }
        }
    }

    public void clearListeners(Filter filter) {
        if (filter != null) {
            FilterDownloadTask filterDownloadTask = this.downloadTasks.get(filter.mId);
            if (filterDownloadTask != null) {
                filterDownloadTask.clearListeners();
            }
        }
    }

    public boolean isDownloading(Filter filter) {
        if (filter == null) {
            return false;
        }
        // False when the filter was never started here; otherwise DownloadManager decides from the
        // newest task id.
        Integer taskId = this.taskIds.get(filter.mId);
        if (taskId == null) {
            return false;
        }
        return DownloadManager.getInstance().isRunning(taskId.intValue());
    }

    public int getDownloadProgress(Filter filter) {
        if (filter == null) {
            return 0;
        }
        Integer taskId = this.taskIds.get(filter.mId);
        if (taskId == null) {
            return 0;
        }
        // Percentage from bytes, truncated toward zero: 512 of 2048 bytes gives 512 * 100 / 2048 =
        // 25. Returns 0 for a null or never-started filter.
        return (int) ((((float) DownloadManager.getInstance().getTask(taskId.intValue()).getDownloadedBytes()) * 100.0f) / ((float) DownloadManager.getInstance().getTask(taskId.intValue()).getTotalBytes()));
    }

    /**
     * Each field has its own try block, so a failure reading one value is reported while the
     * others still appear in the text.
     */
    public static String buildDebugInfo(DownloadTask downloadTask) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            stringBuilder.append("\nFilePath: " + downloadTask.getFilePath());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        try {
            stringBuilder.append("\nFileExist: " + new File(downloadTask.getFilePath()).exists());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        try {
            stringBuilder.append("\nAvailableSize: " + StorageStats.getAvailableBytes2(downloadTask.getFilePath()));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return stringBuilder.toString();
    }

    static class FilterDownloadTask extends DownloadTaskBase {//滤镜下载任务
        final Filter filter;//当前下载滤镜信息对象
        /**
         * Elapsed realtime when the task object was built; onComplete measures its costs from
         * here.
         */
        final long startTime;
        final List<FilterDownloadListener> listeners = new ArrayList();

        FilterDownloadTask(Filter filter, FilterDownloadListener listener) {
            this.filter = filter;
            if (listener != null) {
                this.listeners.add(listener);
            }
            this.startTime = SystemClock.elapsedRealtime();
        }

        public void addListener(FilterDownloadListener listener) {
            if (listener != null) {
                this.listeners.add(listener);
            }
        }

        public void clearListeners() {
            this.listeners.clear();
        }

        @Override
        public void onPostDownload(DownloadTask task) throws IOException {
            super.onPostDownload(task);
            // The filter directory may not exist yet, so it is created before the old unpack
            // directory is deleted and the archive unzipped.
            DirUtils.ensureDir(AppDirectories.getFilterDir());
            File file = new File(task.getFilePath());
            try {
                // The previous unpacked directory is removed first so files from an older download
                // don't mix with the new ones; a failed delete is reported and unzipping still
                // goes ahead.
                FileUtils2.deleteFile(new File(AppDirectories.getFilterDir().getAbsolutePath() + File.separator + FilterManager.getFilterId(this.filter)));
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            ZipUtils.unzip(file, new File(AppDirectories.getFilterDir().getAbsolutePath() + File.separator + FilterManager.getFilterId(this.filter)));
            // The temporary archive is removed once its contents are unpacked.
            file.delete();
        }

        @Override
        public void onProgress(DownloadTask task, int downloadedBytes, int totalBytes) {
            super.onProgress(task, downloadedBytes, totalBytes);
            // A total of -1 means the length is unknown, and such updates are not passed on.
            if (totalBytes != -1) {
                for (FilterDownloadListener listener : this.listeners) {
                    listener.onProgress(this.filter, downloadedBytes, totalBytes);
                }
            }
        }

        @Override
        public void onError(DownloadTask task, Throwable t) {
            super.onError(task, t);
            for (FilterDownloadListener listener : this.listeners) {
                listener.onError(this.filter, t);
            }
            // Listeners are cleared after the final callback so a reused task never calls them
            // again on a later download.
            this.listeners.clear();
            ClientStat.ResourceDownloadEvent downloadFileInfo = new ClientStat.ResourceDownloadEvent();
            downloadFileInfo.resourceType = 3;
            downloadFileInfo.loadType = 1;
            downloadFileInfo.ratio = 1.0f;
            downloadFileInfo.downloadedSize = task.getDownloadedBytes();
            downloadFileInfo.totalSize = task.getTotalBytes();
            downloadFileInfo.url = this.filter.mResource;
            String host = UrlUtils.getHost2(this.filter.mResource);
            downloadFileInfo.host = host;
            downloadFileInfo.extraMessage = "";
            downloadFileInfo.fromCache = false;
            // The detail joins the stack trace (empty when there is none) with the file path,
            // existence and free space from buildDebugInfo.
            downloadFileInfo.detail = StringUtils3.toStringOrEmpty(Log.getStackTraceString(t)) + FilterDownloader.buildDebugInfo(task);
            downloadFileInfo.hostType = HostInfoUtils.resolveType(host);
            downloadFileInfo.hostAddress = HostInfoUtils.resolveAddress(host);
            downloadFileInfo.status = 3;
            ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
            statPackage.resourceDownloadEvent = downloadFileInfo;
            LogManager.getInstance().logEvent(statPackage);
        }

        @Override
        public void onComplete(DownloadTask task) throws IOException {//下载完成
            super.onComplete(task);
            for (FilterDownloadListener listener : this.listeners) {
                listener.onComplete(this.filter);
            }
            this.listeners.clear();//然后清除监听
            ClientStat.ResourceDownloadEvent downloadFileInfo = new ClientStat.ResourceDownloadEvent();
            downloadFileInfo.resourceType = 3;
            downloadFileInfo.loadType = 1;
            downloadFileInfo.ratio = 1.0f;
            downloadFileInfo.downloadedSize = task.getDownloadedBytes();
            downloadFileInfo.totalSize = task.getTotalBytes();
            downloadFileInfo.url = this.filter.mResource;
            String host = UrlUtils.getHost2(this.filter.mResource);
            downloadFileInfo.host = host;
            downloadFileInfo.extraMessage = "";
            downloadFileInfo.fromCache = false;
            downloadFileInfo.hostType = HostInfoUtils.resolveType(host);
            downloadFileInfo.hostAddress = HostInfoUtils.resolveAddress(host);
            downloadFileInfo.status = 1;
            // Both costs run from when the task object was built. For a reused task that is its
            // first startDownload, not the latest enqueue.
            downloadFileInfo.totalCost = SystemClock.elapsedRealtime() - this.startTime;
            downloadFileInfo.downloadCost = SystemClock.elapsedRealtime() - this.startTime;
            ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
            statPackage.resourceDownloadEvent = downloadFileInfo;
            LogManager.getInstance().logEvent(statPackage);
        }
    }

    /**
     * Called by FilterDownloadTask. Once onError or onComplete fires, the listener is removed and
     * gets no more calls.
     */
    public interface FilterDownloadListener {
        void onError(Filter filter, Throwable throwable);

        void onProgress(Filter filter, int downloadedBytes, int totalBytes);

        void onComplete(Filter filter);
    }
}
