/*
 * Downloads a hybrid package archive, unpacks it into a target folder, and reports the outcome
 * through a LoadCallback. The download runs on a shared executor. Its listener then unzips the
 * file with ZipUtil, sends an update notice for the hyId, reports the archive size and deletes the
 * archive. The archive is saved under the app files directory with a name built from the eTag, so
 * the listener can find it again by rebuilding the same name.
 */
package com.kwai.yoda.hybrid;

import android.text.TextUtils;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.async.Async;
import com.kwai.yoda.event.HybridUpdateNotifier;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.util.LogUtil;
import com.kwai.yoda.util.NetworkUtil;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

class HybridDownloader {

    /**
     * Empty URL or eTag reports PARAMETER_ERROR and stops. The eTag is needed because it names the
     * local archive and tags the request.
     */
    public static void download(String hyId, String downloadUrl, boolean isWifiOnly, final String eTag, final File outputHtmlFolder, final LoadCallback callback) {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(eTag)) {
            if (callback != null) {
                callback.onError(ResultType.PARAMETER_ERROR, "params invalid");
            }
            return;
        }
        // In wifi-only mode on any other network type the method returns without calling the
        // callback, so the caller gets no success or error.
        if (isWifiOnly) {
            String netType = NetworkUtil.getNetworkType(AzerothAnalyticsClient.getInstance().getContext());
            if (!"WIFI".equals(netType)) {
                return;
            }
        }

        final String unzipFilePath = AzerothAnalyticsClient.getInstance().getContext().getFilesDir().getAbsolutePath();
        // The download directory is filesDir and the file name is eTag plus the URL's extension,
        // for example "abc.zip".
        final String zipFilePath = buildLocalPath(downloadUrl, eTag);
        // The request is tagged with the eTag and runs on the three-argument pool from
        // ExecutorHolder, not on the library's default executor.
        AndroidNetworking.download(downloadUrl, unzipFilePath, zipFilePath).setTag(eTag).setPriority(Priority.MEDIUM).setExecutor(ExecutorHolder.executor).build().startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                // Rebuilds the same filesDir/eTag+ext path the download wrote to; both places must
                // use buildLocalPath or the unzip would look for a file that does not exist.
                String path = AzerothAnalyticsClient.getInstance().getContext().getFilesDir() + File.separator + buildLocalPath(downloadUrl, eTag);
                try {
                    // The update notice is sent only if unzipping returns without throwing; an
                    // exception skips it and reports UNZIP_ERROR instead.
                    ZipUtil.unzip(path, outputHtmlFolder.getAbsolutePath());
                    HybridUpdateNotifier.notifyUpdated(hyId);
                } catch (Exception e) {
                    String message = Log.getStackTraceString(e);
                    LogUtil.d("YodaHttpRequest", message);
                    if (callback != null) {
                        callback.onError(ResultType.UNZIP_ERROR, e.getMessage());
                    }
                }
                // The archive's length is reported as the downloaded size before the file is
                // deleted, so the callback sees the byte count of the zip, not of the unpacked
                // files.
                File file = new File(path);
                if (file.exists()) {
                    if (callback != null) {
                        callback.onDownloaded(file.length());
                    }
                    file.delete();
                }
            }

            @Override
            public void onError(ANError anError) {
                // Network failures map to FETCH_URL_ERROR; the full error detail is logged, while
                // the callback receives the shorter error message.
                LogUtil.e("YodaHttpRequest", "error message : " + anError.getErrorDetail());
                if (callback != null) {
                    callback.onError(ResultType.FETCH_URL_ERROR, anError.getMessage());
                }
            }
        });
    }

    /**
     * Keeps the URL's file extension under the eTag name, e.g. "…/pkg.zip" with eTag "abc" gives
     * "abc.zip". A last path segment without '.' gives the bare eTag.
     */
    private static String buildLocalPath(String downloadUrl, String eTag) {
        // With no '/' in the URL, lastIndexOf gives -1 and start becomes 0, so the whole URL is
        // taken as the file name.
        int start = downloadUrl.lastIndexOf('/') + 1;
        String zipName = downloadUrl.substring(start);
        int end = zipName.lastIndexOf('.');
        String ext = end >= 0 ? zipName.substring(end) : "";
        return eTag + ext;
    }

    /**
     * Holder class, so the pool is only built when the first download reads
     * ExecutorHolder.executor; every download after that shares the same pool.
     */
    private static final class ExecutorHolder {
        private static final ThreadPoolExecutor executor = Async.newThreadPool("YodaHttpRequest", 3);
    }
}
