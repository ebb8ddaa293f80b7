package com.kwai.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The media cache: each url is kept, under its cache key, as a file in the cache folder; a file
 * is whole once its download ended, and the oldest files go when the folder outgrows its limit.
 */
public final class AwesomeCache {
    static final String PARTIAL_SUFFIX = ".download";
    private static final long DEFAULT_CACHE_V2_SCOPE_MAX_BYTES = 1024 * 1024;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static volatile File sCacheDir;
    private static volatile long sCacheBytesLimit;
    private static volatile boolean sEnabled = true;
    private static volatile long sCacheV2ScopeMaxBytes = DEFAULT_CACHE_V2_SCOPE_MAX_BYTES;

    private AwesomeCache() {
    }

    static synchronized void init(String cacheDir, long cacheBytesLimit) {
        File dir = new File(cacheDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("Unable to create cache dir " + cacheDir);
        }
        sCacheDir = dir;
        sCacheBytesLimit = cacheBytesLimit;
    }

    private static File cacheDir() {
        File dir = sCacheDir;
        if (dir == null) {
            throw new IllegalStateException("AwesomeCacheInitConfig.init has not been called");
        }
        return dir;
    }

    static File cachedFile(String cacheKey) {
        return new File(cacheDir(), Integer.toHexString(cacheKey.hashCode()) + "_" + cacheKey.length());
    }

    public static void globalEnableCache(boolean enable) {
        sEnabled = enable;
    }

    public static boolean isFullyCached(String cacheKey) {
        return cachedFile(cacheKey).isFile();
    }

    public static long getCachedBytes() {
        long total = 0;
        File[] files = cacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                total += file.length();
            }
        }
        return total;
    }

    public static long getCacheBytesLimit() {
        return sCacheBytesLimit;
    }

    public static long getCacheV2ScopeMaxBytes() {
        return sCacheV2ScopeMaxBytes;
    }

    public static void setCacheV2ScopeMaxBytes(long bytes) {
        sCacheV2ScopeMaxBytes = bytes;
    }

    public static void clearCacheDir() {
        File[] files = cacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Deletes the oldest whole files until the folder is within its limit again.
     */
    static synchronized void trim() {
        if (sCacheBytesLimit <= 0) {
            return;
        }
        File[] files = cacheDir().listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long total = getCachedBytes();
        for (File file : files) {
            if (total <= sCacheBytesLimit) {
                break;
            }
            if (!file.getName().endsWith(PARTIAL_SUFFIX)) {
                total -= file.length();
                file.delete();
            }
        }
    }

    /**
     * Copies the url's cached file to exportDir/exportFileName, downloading it into the cache
     * first when it isn't whole yet.
     */
    public static CacheTask newExportCachedFileTask(String url, String cacheKey, String exportDir,
                                                    String exportFileName) {
        return new ExportCachedFileTask(url, cacheKey, new File(exportDir, exportFileName));
    }

    /**
     * Downloads the url into the cache unless it is whole there already, as a player that reads
     * its source through the cache does.
     */
    public static CacheTask newCacheTask(String url, String cacheKey) {
        return new ExportCachedFileTask(url, cacheKey, null);
    }

    private static final class ExportCachedFileTask extends CacheTask {
        private final String url;
        private final String cacheKey;
        private final File target;
        private volatile boolean cancelled;

        ExportCachedFileTask(String url, String cacheKey, File target) {
            this.url = url;
            this.cacheKey = cacheKey;
            this.target = target;
        }

        @Override
        public void run(CacheTaskListener listener) {
            EXECUTOR.execute(() -> {
                int error = export();
                if (listener == null) {
                    return;
                }
                if (cancelled) {
                    listener.onCancelled();
                } else if (error == ERROR_TYPE_NONE) {
                    listener.onSuccessful();
                } else {
                    listener.onFailed(error);
                }
            });
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        private int export() {
            File cached = cachedFile(cacheKey);
            if (!cached.isFile()) {
                if (!sEnabled) {
                    return ERROR_TYPE_CACHE_DISABLED;
                }
                File partial = null;
                try {
                    partial = File.createTempFile(cached.getName(), PARTIAL_SUFFIX, cacheDir());
                    download(partial);
                } catch (IOException e) {
                    if (partial != null) {
                        partial.delete();
                    }
                    return ERROR_TYPE_NETWORK;
                }
                if (cancelled || !partial.renameTo(cached)) {
                    partial.delete();
                    return cancelled ? ERROR_TYPE_NONE : ERROR_TYPE_WRITE_FILE;
                }
                trim();
            }
            if (target == null) {
                return ERROR_TYPE_NONE;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = new FileInputStream(cached);
                 OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            } catch (IOException e) {
                target.delete();
                return ERROR_TYPE_WRITE_FILE;
            }
            return ERROR_TYPE_NONE;
        }

        private void download(File partial) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(partial)) {
                    copy(in, out);
                }
            } finally {
                connection.disconnect();
            }
        }

        private void copy(InputStream in, OutputStream out) throws IOException {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while (!cancelled && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
