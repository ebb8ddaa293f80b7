/*
 * Picks a path in a directory for a name that does not exist yet, trying numbered variants of the
 * base name up to a retry limit.
 */
package com.dalrario.kwik.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.util.Calendar;

public final class FileNameUtil {
    public static String uniqueFile(File file, String baseName, String ext) {
        return uniqueFile(file, baseName, ext, 0);
    }

    /**
     * An empty name becomes a timestamp in the form yyyyMMdd_kkmmss; ext is appended as given, so
     * it must include its dot. For "clip", ".mp4" and maxRetry 2, if clip.mp4 exists it tries
     * clip1.mp4, then clip2.mp4. If every variant exists, it returns the last one tried, which
     * already exists. The two-argument overload passes 0, so it can return an existing path.
     */
    public static String uniqueFile(File file, String intervalIfExist, String ext, int maxRetry) {
        if (TextUtils.isEmpty(intervalIfExist)) {
            intervalIfExist = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance()).toString();
        } else {
            intervalIfExist = intervalIfExist.trim();
        }
        String targetName = intervalIfExist + ext;
        File targetFile = new File(file, targetName);
        if (targetFile.exists()) {
            int i = 1;
            while (i <= maxRetry) {
                targetName = intervalIfExist + i + ext;
                targetFile = new File(file, targetName);
                if (targetFile.exists()) {
                    i++;
                } else {
                    return targetFile.getPath();
                }
            }
        }
        return targetFile.getPath();
    }
}
