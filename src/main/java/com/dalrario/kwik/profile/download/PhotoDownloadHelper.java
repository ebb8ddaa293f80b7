/*
 * Reads and updates the download entries held by a BitRate: a list of PhotoDownloadInfo and a
 * current index into it. The getters and setters work on the entry at the current index. They fall
 * back to "", 0, false or doing nothing when the list is null or empty, or when the index is at or
 * past its end. File paths go under the images directory for rate "image" and the videos directory
 * otherwise, with the extension forced to match the rate by buildFileName.
 */
package com.dalrario.kwik.profile.download;

import android.text.TextUtils;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.model.BitRate;
import com.dalrario.kwik.model.PhotoDownloadInfo;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.io.FileExtensions;
import com.dalrario.util.io.MediaTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PhotoDownloadHelper {
    /**
     * A null BitRate, a null list and an empty list are all treated alike; each public method
     * checks this first.
     */
    private static boolean hasNoDownloads(BitRate bitRate) {
        return bitRate == null || bitRate.mPhotoDownloadInfos == null || bitRate.mPhotoDownloadInfos.size() == 0;
    }

    public static void clampDownloadIndex(BitRate bitRate) {
        if (bitRate != null) {
            // The list size, or 0 when there are no entries, goes to CircularIndex.nextIndex, and
            // its result replaces the current index; a null BitRate is left untouched.
            bitRate.mCurrentDownloadIndex = CircularIndex.nextIndex(bitRate.mCurrentDownloadIndex, hasNoDownloads(bitRate) ? 0 : bitRate.mPhotoDownloadInfos.size());
        }
    }

    public static String getCurrentUrl(BitRate bitRate) {
        if (hasNoDownloads(bitRate)) {
            return "";
        }
        // Only the upper bound of the index is checked, here and in the other current-entry
        // accessors.
        return bitRate.mCurrentDownloadIndex < bitRate.mPhotoDownloadInfos.size() ? bitRate.mPhotoDownloadInfos.get(bitRate.mCurrentDownloadIndex).mDownloadUrl : "";
    }

    public static String getCurrentFilePath(BitRate bitRate) {
        if (hasNoDownloads(bitRate)) {
            return "";
        }
        return bitRate.mCurrentDownloadIndex < bitRate.mPhotoDownloadInfos.size() ? getFilePath(bitRate.mRate, bitRate.mPhotoDownloadInfos.get(bitRate.mCurrentDownloadIndex)) : "";
    }

    /**
     * Returns "" for a null entry or one without a file name, so no path is built from an empty
     * name.
     */
    private static String getFilePath(String rate, PhotoDownloadInfo photoDownloadInfo) {
        if (photoDownloadInfo == null) {
            return "";
        }
        if (TextUtils.isEmpty(photoDownloadInfo.mFileName)) {
            return "";
        }
        File videosDir;
        if (TextUtils.equals(rate, "image")) {
            videosDir = AppDirectories.getImagesDir();
        } else {
            videosDir = AppDirectories.getVideosDir();
        }
        return new File(videosDir, buildFileName(rate, StringUtils3.toStringOrEmpty(photoDownloadInfo.mFileName))).getAbsolutePath();
    }

    /**
     * Gives the normalized name alone, without a directory; unlike getFilePath, it does not check
     * for an empty file name first.
     */
    public static String getCurrentFileName(BitRate bitRate) {
        if (hasNoDownloads(bitRate)) {
            return "";
        }
        return bitRate.mCurrentDownloadIndex < bitRate.mPhotoDownloadInfos.size() ? buildFileName(bitRate.mRate, bitRate.mPhotoDownloadInfos.get(bitRate.mCurrentDownloadIndex).mFileName) : "";
    }

    public static void setCurrentFileName(BitRate bitRate, String fileName) {
        if (!hasNoDownloads(bitRate) && bitRate.mCurrentDownloadIndex < bitRate.mPhotoDownloadInfos.size()) {
            bitRate.mPhotoDownloadInfos.get(bitRate.mCurrentDownloadIndex).mFileName = fileName;
        }
    }

    /**
     * True as soon as any entry's file exists, not only the current one.
     */
    public static boolean hasDownloadedFile(BitRate bitRate) {
        if (hasNoDownloads(bitRate)) {
            return false;
        }
        for (PhotoDownloadInfo fileExists : bitRate.mPhotoDownloadInfos) {
            if (fileExists(bitRate, fileExists)) {
                return true;
            }
        }
        return false;
    }

    private static boolean fileExists(BitRate bitRate, PhotoDownloadInfo photoDownloadInfo) {
        return photoDownloadInfo == null ? false : new File(getFilePath(bitRate.mRate, photoDownloadInfo)).exists();
    }

    /**
     * Zeroes both sizes and deletes the file of every entry; the current index is not changed.
     */
    public static void resetDownloads(BitRate bitRate) {
        if (!hasNoDownloads(bitRate)) {
            for (PhotoDownloadInfo deleteFile : bitRate.mPhotoDownloadInfos) {
                deleteFile(bitRate, deleteFile);
            }
        }
    }

    private static void deleteFile(BitRate bitRate, PhotoDownloadInfo photoDownloadInfo) {
        if (photoDownloadInfo != null) {
            photoDownloadInfo.mSize = 0;
            photoDownloadInfo.mCurSize = 0;
            File file = new File(getFilePath(bitRate.mRate, photoDownloadInfo));
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static boolean isGif(BitRate bitRate) {
        return bitRate != null ? "gif".equals(bitRate.mRate) : false;
    }

    public static boolean isImage(BitRate bitRate) {
        return bitRate != null ? "image".equals(bitRate.mRate) : false;
    }

    public static boolean isVideoRate(BitRate bitRate) {
        return bitRate != null ? "high".equals(bitRate.mRate) || "middle".equals(bitRate.mRate) || "low".equals(bitRate.mRate) : false;
    }

    /**
     * Returns null rather than an empty list when there are no entries. Null entries are skipped,
     * so positions in the result may not line up with mCurrentDownloadIndex.
     */
    public static List<String> getDownloadUrls(BitRate bitRate) {
        if (hasNoDownloads(bitRate)) {
            return null;
        }
        List<String> downloadUrls = new ArrayList<>();
        for (PhotoDownloadInfo photoDownloadInfo : bitRate.mPhotoDownloadInfos) {
            if (photoDownloadInfo != null) {
                downloadUrls.add(photoDownloadInfo.mDownloadUrl);
            }
        }
        return downloadUrls;
    }

    public static void setCurrentSize(BitRate bitRate, long currentSize) {
        if (!hasNoDownloads(bitRate) && bitRate.mCurrentDownloadIndex < bitRate.mPhotoDownloadInfos.size()) {
            bitRate.mPhotoDownloadInfos.get(bitRate.mCurrentDownloadIndex).mCurSize = currentSize;
        }
    }

    public static long getTotalSize(BitRate bitRate) {
        if (hasNoDownloads(bitRate)) {
            return 0;
        }
        return bitRate.mCurrentDownloadIndex < bitRate.mPhotoDownloadInfos.size() ? bitRate.mPhotoDownloadInfos.get(bitRate.mCurrentDownloadIndex).mSize : 0;
    }

    public static void setTotalSize(BitRate bitRate, long totalSize) {
        if (!hasNoDownloads(bitRate) && bitRate.mCurrentDownloadIndex < bitRate.mPhotoDownloadInfos.size()) {
            bitRate.mPhotoDownloadInfos.get(bitRate.mCurrentDownloadIndex).mSize = totalSize;
        }
    }

    public static long getCurrentSize(BitRate bitRate) {
        if (hasNoDownloads(bitRate)) {
            return 0;
        }
        return bitRate.mCurrentDownloadIndex < bitRate.mPhotoDownloadInfos.size() ? bitRate.mPhotoDownloadInfos.get(bitRate.mCurrentDownloadIndex).mCurSize : 0;
    }

    /**
     * The extension is replaced only when the name does not already match the rate. For rate
     * "image", a non-image name gets ".jpg", and for "gif", a non-GIF name gets ".gif". Any other
     * rate, null included, needs a name that is both video and MP4 or it gets ".mp4", so if
     * "a.mov" is not recognized as MP4, under "high" it becomes "a.mp4".
     */
    private static String buildFileName(String rate, String fileName) {
        if (TextUtils.equals(rate, "image")) {
            if (!MediaTypeUtil.isImage(fileName)) {
                return FileExtensions.removeExtension(fileName) + ".jpg";
            }
        } else if (TextUtils.equals(rate, "gif")) {
            if (!MediaTypeUtil.isGif(fileName)) {
                return FileExtensions.removeExtension(fileName) + ".gif";
            }
        } else if (!(MediaTypeUtil.isVideo(fileName) && MediaTypeUtil.isMp4(fileName))) {
            return FileExtensions.removeExtension(fileName) + ".mp4";
        }
        return fileName;
    }
}
