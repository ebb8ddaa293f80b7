package com.kwai.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the start of a vod url into the media cache ahead of playback: up to a number of bytes,
 * into the cache key's partial file. A key whose file is already whole ends at once as finished.
 * The callback hears progress and the end, with the stop reason in its AcCallBackInfo.
 */
public class OfflineCacheVodTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String url;
    private final String cacheKey;
    private final long maxBytes;
    private final AwesomeCacheCallback callback;
    private volatile boolean cancelled;

    public OfflineCacheVodTask(String url, String cacheKey, long maxBytes, AwesomeCacheCallback callback) {
        this.url = url;
        this.cacheKey = cacheKey;
        this.maxBytes = maxBytes;
        this.callback = callback;
    }

    public void run() {
        EXECUTOR.execute(this::download);
    }

    public void cancel() {
        cancelled = true;
    }

    private void download() {
        AcCallBackInfo info = new AcCallBackInfo();
        info.currentUri = url;
        long start = System.currentTimeMillis();
        File cached = AwesomeCache.cachedFile(cacheKey);
        if (cached.isFile()) {
            info.downloadBytes = cached.length();
            info.totalBytes = cached.length();
            info.stopReason = CacheSessionListener.STOP_REASON_FINISHED;
            callback.onDownloadFinish(info);
            return;
        }
        File partial = new File(cached.getPath() + AwesomeCache.PARTIAL_SUFFIX);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Range", "bytes=0-" + (maxBytes - 1));
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            info.totalBytes = totalLength(connection);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while (!cancelled && info.downloadBytes < maxBytes && (read = in.read(buffer)) != -1) {
                    int n = (int) Math.min(read, maxBytes - info.downloadBytes);
                    out.write(buffer, 0, n);
                    info.downloadBytes += n;
                    info.transferConsumeMs = System.currentTimeMillis() - start;
                    callback.onSessionProgress(info);
                }
            }
            info.stopReason = cancelled ? CacheSessionListener.STOP_REASON_CANCELLED
                    : CacheSessionListener.STOP_REASON_FINISHED;
        } catch (IOException e) {
            info.stopReason = cancelled ? CacheSessionListener.STOP_REASON_CANCELLED
                    : CacheSessionListener.STOP_REASON_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        info.transferConsumeMs = System.currentTimeMillis() - start;
        callback.onDownloadFinish(info);
    }

    /**
     * The whole length from "Content-Range: bytes 0-n/total", else the content length.
     */
    private static long totalLength(HttpURLConnection connection) {
        String range = connection.getHeaderField("Content-Range");
        if (range != null && range.lastIndexOf('/') >= 0) {
            try {
                return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            } catch (NumberFormatException e) {
                // falls back to the content length
            }
        }
        return connection.getContentLengthLong();
    }
}
