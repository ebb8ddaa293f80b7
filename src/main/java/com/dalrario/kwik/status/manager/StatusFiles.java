/*
 * Collects the image and video files found in three fixed WhatsApp media folders on external
 * storage. Each folder is listed with a filter that keeps regular files whose names MediaTypeUtil
 * reads as image or video and whose size is at most 64 MiB.
 */
package com.dalrario.kwik.status.manager;

import android.os.Environment;

import com.dalrario.util.CollectionUtils;
import com.dalrario.util.io.MediaTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StatusFiles {
    public static List<File> listStatusFiles() {
        List<File> result = new ArrayList<>();

        for (File directory : getStatusDirectories()) {
            // The filter runs per entry, so directories and oversized files never enter the
            // result.
            File[] files = directory.listFiles(StatusFiles::isSupportedMedia);
            if (!CollectionUtils.isEmpty(files)) {
                result.addAll(Arrays.asList(files));
            }
        }

        return result;
    }

    private static boolean isSupportedMedia(File f) {
        if (!f.isFile()) {
            return false;
        }

        if (!MediaTypeUtil.isImage(f.getName()) &&
                !MediaTypeUtil.isVideo(f.getName())) {
            return false;
        }

        // 64 * 1024 * 1024 is 67,108,864 bytes; a file of exactly that size is kept.
        if (f.length() > 64 * 1024 * 1024) {
            return false;
        }

        return true;
    }

    /**
     * Builds a new list on each call, in a fixed order that sets the order of listStatusFiles'
     * results.
     */
    public static List<File> getStatusDirectories() {
        List<File> items = new ArrayList<>();
        items.add(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses"));
        items.add(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Images"));
        items.add(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Video"));
        return items;
    }
}
