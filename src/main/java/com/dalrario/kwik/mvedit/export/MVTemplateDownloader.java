/*
 * Downloads an MV template's resource archive through the shared DownloadManager, unzips it into
 * the template directory, and reports progress, success or failure to listeners and as a
 * resource-download stat event. The single instance keeps one DownloadTask callback per template
 * id, so repeated startDownload calls for one template reuse it and collect distinct listeners.
 * The archive lands next to the template directory with a .tmp suffix; in blockCompleted the old
 * directory is deleted, the archive is unzipped into it and removed, and top-level subdirectories
 * are flattened into it. Listeners are cleared after success or error, and cancelDownload clears
 * listeners without calling the DownloadManager.
 */
package com.dalrario.kwik.mvedit.export;

import android.os.SystemClock;
import android.util.Log;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask.Builder;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.download.DownloadTaskBase;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.HostInfoUtils;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.UrlUtils;
import com.dalrario.util.ZipUtils;
import com.dalrario.util.file.DirUtils;
import com.dalrario.util.io.StorageStats;
import com.dalrario.util.file.FileUtils2;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MVTemplateDownloader {
    /**
     * Holds the latest DownloadManager id for each template id, replaced on every start.
     */
    private final Map<String, Integer> taskIds = new HashMap<>();
    /**
     * Holds the callback for each template id. Entries are never removed, so a later download of
     * the same template reuses the same object, with the startTime set when it was first created.
     */
    private final Map<String, MVTemplateDownloader.DownloadTask> tasks = new ConcurrentHashMap<>();

    public static MVTemplateDownloader getInstance() {
        return MVTemplateDownloader.InstanceHolder.instance;
    }

    private MVTemplateDownloader() {
    }

    /**
     * Each lookup has its own try block, so one failure is reported and the other lines are still
     * added; each line begins with a newline so the result can be appended straight after a stack
     * trace.
     */
    private static String buildDebugInfo(com.dalrario.download.DownloadTask task) {
        StringBuilder builder = new StringBuilder();

        try {
            builder.append("\nFilePath: " + task.getTargetFilePath());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        try {
            builder.append("\nFileExist: " + (new File(task.getTargetFilePath())).exists());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        try {
            builder.append("\nAvailableSize: " + StorageStats.getAvailableBytes2(task.getTargetFilePath()));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        return builder.toString();
    }

    public void startDownload(MVTemplate template, DownloadListener listener) {
        if (template == null) {
            return;
        }

        // The archive sits in the template directory's parent under the directory's name plus
        // .tmp, so a directory named abc downloads as abc.tmp beside it.
        File file = MvTemplateFiles.getTemplateDir(template);
        Builder builder = new Builder(template.mResources)
                .setDirectory(file.getParentFile().getAbsolutePath())
                .setFileName(file.getName() + ".tmp");

        MVTemplateDownloader.DownloadTask task = tasks.get(template.mId);
        // A new callback starts with no listener; the caller's listener is added below, where
        // addListener drops duplicates.
        if (task == null) {
            task = new DownloadTask(template, null);
        }
        task.addListener(listener);
        int taskId = DownloadManager.getInstance().start(builder, task);

        // Maps are updated after start returns, so a task that finishes at once still finds its
        // listener already attached.
        taskIds.put(template.mId, taskId);
        tasks.put(template.mId, task);
    }

    public void cancelDownload(MVTemplate template) {
        if (template == null) {
            return;
        }

        DownloadTask task = tasks.get(template.mId);
        if (task != null) {
            task.clearListeners();
        }
    }

    /**
     * Turns DownloadManager callbacks for one template into listener calls and stat events;
     * listeners is a plain list, shared by every start of that template.
     */
    static class DownloadTask extends DownloadTaskBase {

        final List<DownloadListener> listeners = new ArrayList<>();
        final MVTemplate template;
        final long startTime;

        DownloadTask(MVTemplate template, DownloadListener listener) {
            this.template = template;
            if (listener != null) {
                listeners.add(listener);
            }
            startTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void blockCompleted(com.dalrario.download.DownloadTask task) throws IOException {
            super.blockCompleted(task);
            // The MV root directory must exist before the template directory under it is cleared
            // and refilled.
            DirUtils.ensureDir(AppDirectories.getMvDir());
            File file = new File(task.getTargetFilePath());
            // The old template directory is deleted first so files from an earlier version do not
            // mix with the new archive; the archive is deleted only after a successful unzip,
            // because unzip failures throw out of this method.
            FileUtils2.delete(MvTemplateFiles.getTemplateDir(template));
            ZipUtils.unzip(file, MvTemplateFiles.getTemplateDir(template));
            file.delete();

            // Move the contents of nested directories up into the template directory.
            File dirFile = MvTemplateFiles.getTemplateDir(template);
            // Only the top level is scanned: the contents of each subdirectory are copied into the
            // template directory and the subdirectory is then deleted. A failed copy is reported
            // and the loop moves on, so an archive holding abc/a.png ends up as a.png directly in
            // the template directory.
            if (dirFile.listFiles() != null) {
                File[] files = dirFile.listFiles();
                if (!CollectionUtils.isArrayEmpty(files)) {
                    int count = files.length;

                    for (int i = 0; i < count; ++i) {
                        File sub = files[i];
                        if (sub.isDirectory()) {
                            try {
                                FileUtils2.copyDirectory(sub, dirFile);

                                FileUtils2.delete(sub);
                            } catch (IOException e) {
                                ErrorReporter.report(e);
                            }
                        }
                    }
                }
            }

            Log.i("MVEditDownloadHelper", "block completed = " + task.getUrl());
        }

        @Override
        public void progress(com.dalrario.download.DownloadTask task, int currentOffset, int totalLength) {
            super.progress(task, currentOffset, totalLength);
            // A total of -1 means the length is unknown, and such progress is not passed on to
            // listeners.
            if (totalLength == -1) {
                return;
            }

            for (DownloadListener downloadListener : listeners) {
                downloadListener.onDownloadProgress(template, currentOffset, totalLength);
            }
        }

        @Override
        public void error(com.dalrario.download.DownloadTask task, Throwable tr) {
            super.error(task, tr);
            for (DownloadListener downloadListener : listeners) {
                downloadListener.onDownloadError(template, tr);
            }
            // Cleared after notifying, so a later start has to register its listeners again.
            listeners.clear();

            ClientStat.ResourceDownloadEvent download = new ClientStat.ResourceDownloadEvent();
            // Error events carry status 3 and a detail made of the stack trace plus the file path,
            // existence and free-space lines.
            download.resourceType = 3;
            download.loadType = 1;
            download.ratio = 1.0F;
            download.downloadedSize = task.getSoFarBytes();
            download.totalSize = task.getTotalBytes();
            download.url = template.mResources;
            String host = UrlUtils.getHost2(template.mResources);
            download.host = host;
            download.extraMessage = "";
            download.fromCache = false;
            String error = Log.getStackTraceString(tr);
            download.detail = StringUtils3.toStringOrEmpty(error) + buildDebugInfo(task);
            download.hostType = HostInfoUtils.resolveType(host);
            download.hostAddress = HostInfoUtils.resolveAddress(host);
            download.status = 3;
            ClientStat.StatPackage downloadWrap = new ClientStat.StatPackage();
            downloadWrap.resourceDownloadEvent = download;
            LogManager.getInstance().logEvent(downloadWrap);
        }

        @Override
        public void completed(com.dalrario.download.DownloadTask task) throws IOException {
            super.completed(task);
            Log.i("MVEditDownloadHelper", "completed = " + task.getUrl());
            for (DownloadListener downloadListener : listeners) {
                downloadListener.onDownloadSuccess(template);
            }
            listeners.clear();

            ClientStat.ResourceDownloadEvent download = new ClientStat.ResourceDownloadEvent();
            download.resourceType = 3;
            download.loadType = 1;
            download.ratio = 1.0F;
            download.downloadedSize = task.getSoFarBytes();
            download.totalSize = task.getTotalBytes();
            download.url = template.mResources;
            String host = UrlUtils.getHost2(template.mResources);
            download.host = host;
            download.extraMessage = "";
            download.fromCache = false;
            download.hostType = HostInfoUtils.resolveType(host);
            download.hostAddress = HostInfoUtils.resolveAddress(host);
            download.status = 1;
            // Both costs are measured from when this callback object was created, so they are
            // equal.
            download.totalCost = SystemClock.elapsedRealtime() - startTime;
            download.downloadCost = SystemClock.elapsedRealtime() - startTime;
            ClientStat.StatPackage downloadWrap = new ClientStat.StatPackage();
            downloadWrap.resourceDownloadEvent = download;
            LogManager.getInstance().logEvent(downloadWrap);
        }

        /**
         * A listener already in the list, by equals, is not added again, so calling startDownload
         * twice with the same listener notifies it once.
         */
        public void addListener(DownloadListener l) {
            if (listeners.contains(l)) {
                return;
            }

            listeners.add(l);
        }

        public void clearListeners() {
            listeners.clear();
        }
    }

    /**
     * The instance is created the first time getInstance is called, and JVM class initialization
     * makes that creation happen only once.
     */
    private static final class InstanceHolder {
        static final MVTemplateDownloader instance = new MVTemplateDownloader();
    }

    /**
     * Callbacks for one template download; progress arrives only when the total length is known,
     * and after success or error the listener is dropped.
     */
    public interface DownloadListener {
        void onDownloadSuccess(MVTemplate template);

        void onDownloadProgress(MVTemplate template, int currentOffset, int totalLength);

        void onDownloadError(MVTemplate template, Throwable tr);
    }

}
