package com.kwai.yoda.util;

import java.io.File;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Bytes taken by the file, or by all files under the folder; 0 for what does not exist.
     */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
