/*
 * Locates the on-disk files of a Video and reads or writes its download bookkeeping. Videos with
 * mWhatsAppVideo set keep one file named mWhatsAppVideoFileName in the images or videos directory,
 * and most accessors return early for them. For every other video, size, URL, file name and path
 * go through PhotoDownloadHelper keyed by mBitRate. Thumbnails sit in the photo download directory
 * under mLocalThumbName, and clearing that name is how a deleted thumb is recorded. A null video
 * gives an empty string, false, 0, null or no action, depending on the method.
 */
package com.dalrario.kwik.profile.download;

import android.text.TextUtils;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.model.Video;
import com.dalrario.util.StringUtils3;

import java.io.File;
import java.util.List;

public final class VideoFiles {
    /**
     * Returns the absolute path only when the thumb file exists. A missing name or a missing file
     * both give an empty string, so callers can test the result with isEmpty.
     */
    public static String getThumbPath(Video video) {
        if (video == null || TextUtils.isEmpty(video.mLocalThumbName)) {
            return "";
        }
        File file = new File(AppDirectories.getPhotoDownloadDir(), StringUtils3.toStringOrEmpty(video.mLocalThumbName));
        if (video != null && file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * Makes the same checks as getThumbPath but returns a boolean. deleteThumb relies on it to
     * skip videos that have no thumb file.
     */
    public static boolean hasThumb(Video video) {
        return (video == null || TextUtils.isEmpty(video.mLocalThumbName) || !new File(AppDirectories.getPhotoDownloadDir(), video.mLocalThumbName).exists()) ? false : true;
    }

    /**
     * The thumb is removed first for both kinds of video. A WhatsApp video then loses only its own
     * file, found in the same directory hasWhatsAppFile checks, and the method returns. Any other
     * video has its PhotoDownloadHelper downloads reset instead.
     */
    public static void deleteVideoFiles(Video video) {
        if (video != null) {
            deleteThumb(video);
            if (video.mWhatsAppVideo) {
                File imagesDir;
                if (isFromDownloadDir(video)) {
                    imagesDir = AppDirectories.getImagesDir();
                } else {
                    imagesDir = AppDirectories.getVideosDir();
                }
                File file = new File(imagesDir, video.mWhatsAppVideoFileName);
                if (file.exists()) {
                    file.delete();
                }
                return;
            }
            PhotoDownloadHelper.resetDownloads(video.mBitRate);
        }
    }

    /**
     * Deletes the file and then clears mLocalThumbName. After that, hasThumb reports false even if
     * the delete call returned false.
     */
    public static void deleteThumb(Video video) {
        if (video != null && hasThumb(video)) {
            new File(AppDirectories.getPhotoDownloadDir(), video.mLocalThumbName).delete();
            setLocalThumbName(video, "");
        }
    }

    /**
     * Answers for both kinds of video. A WhatsApp video checks its file in the directory chosen by
     * isFromDownloadDir. Any other video asks PhotoDownloadHelper whether its bit rate has a
     * downloaded file.
     */
    public static boolean hasWhatsAppFile(Video video) {
        boolean exists = false;
        if (video == null) {
            return false;
        }
        if (video.mWhatsAppVideo) {
            File imagesDir;
            if (isFromDownloadDir(video)) {
                imagesDir = AppDirectories.getImagesDir();
            } else {
                imagesDir = AppDirectories.getVideosDir();
            }
            if (new File(imagesDir, video.mWhatsAppVideoFileName).exists()) {
                exists = true;
            }
            return exists;
        }
        if (PhotoDownloadHelper.hasDownloadedFile(video.mBitRate)) {
            exists = true;
        }
        return exists;
    }

    /**
     * Returns the current URL from PhotoDownloadHelper. WhatsApp videos have none and get an empty
     * string.
     */
    public static String getBitRateText(Video video) {
        if (video == null) {
            return "";
        }
        if (video.mWhatsAppVideo) {
            return "";
        }
        return PhotoDownloadHelper.getCurrentUrl(video.mBitRate);
    }

    public static String getBitRateTitle(Video video) {
        if (video == null) {
            return "";
        }
        if (video.mWhatsAppVideo) {
            return "";
        }
        return PhotoDownloadHelper.getCurrentFileName(video.mBitRate);
    }

    public static void setBitRateTag(Video video, String fileName) {
        if (video != null && !video.mWhatsAppVideo) {
            PhotoDownloadHelper.setCurrentFileName(video.mBitRate, fileName);
        }
    }

    public static void setLocalThumbName(Video video, String localThumbName) {
        if (video != null) {
            video.mLocalThumbName = localThumbName;
        }
    }

    /**
     * deleteVideoFiles runs first. For a non-WhatsApp video, its downloads are therefore reset
     * before clampDownloadIndex is applied to the same bit rate.
     */
    public static void removeVideo(Video video) {
        deleteVideoFiles(video);
        if (video != null && !video.mWhatsAppVideo) {
            PhotoDownloadHelper.clampDownloadIndex(video.mBitRate);
        }
    }

    public static void markViewed(Video video) {
        if (video != null) {
            video.mIsNew = false;
        }
    }

    public static boolean isNew(Video video) {
        return video != null ? video.mIsNew : false;
    }

    /**
     * For a WhatsApp video, the directory depends on whether mBitRate.mRate equals "image". Any
     * other video gets its current file path from PhotoDownloadHelper.
     */
    public static String getVideoPath(Video video) {
        if (video == null) {
            return "";
        }
        if (video.mWhatsAppVideo) {
            if (TextUtils.equals(video.mBitRate.mRate, "image")) {
                return new File(AppDirectories.getImagesDir(), StringUtils3.toStringOrEmpty(video.mWhatsAppVideoFileName)).getAbsolutePath();
            }
            return new File(AppDirectories.getVideosDir(), StringUtils3.toStringOrEmpty(video.mWhatsAppVideoFileName)).getAbsolutePath();
        }
        return PhotoDownloadHelper.getCurrentFilePath(video.mBitRate);
    }

    /**
     * setBitRateValue and getBitRateSize write and read the current size. The Count pair below
     * maps to PhotoDownloadHelper's total size. For WhatsApp videos all four do nothing or report
     * 0.
     */
    public static void setBitRateValue(Video video, long size) {
        if (video != null && !video.mWhatsAppVideo) {
            PhotoDownloadHelper.setCurrentSize(video.mBitRate, size);
        }
    }

    public static long getBitRateSize(Video video) {
        if (video != null && !video.mWhatsAppVideo) {
            return PhotoDownloadHelper.getCurrentSize(video.mBitRate);
        }
        return 0;
    }

    public static long getBitRateCount(Video video) {
        if (video != null && !video.mWhatsAppVideo) {
            return PhotoDownloadHelper.getTotalSize(video.mBitRate);
        }
        return 0;
    }

    public static void setBitRateCount(Video video, long count) {
        if (video != null && !video.mWhatsAppVideo) {
            PhotoDownloadHelper.setTotalSize(video.mBitRate, count);
        }
    }

    /**
     * Returns null, not an empty list, for a null or WhatsApp video, so callers must check before
     * iterating.
     */
    public static List<String> getVideoTags(Video video) {
        if (video == null || video.mWhatsAppVideo) {
            return null;
        }
        return PhotoDownloadHelper.getDownloadUrls(video.mBitRate);
    }

    /**
     * Unlike the accessors above, these three flag checks ask PhotoDownloadHelper for WhatsApp
     * videos too. isFromDownloadDir is what chooses the images directory over the videos directory
     * for them.
     */
    public static boolean isBitRateFlagged(Video video) {
        if (video != null) {
            return PhotoDownloadHelper.isGif(video.mBitRate);
        }
        return false;
    }

    public static boolean isFromDownloadDir(Video video) {
        if (video != null) {
            return PhotoDownloadHelper.isImage(video.mBitRate);
        }
        return false;
    }

    public static boolean isLocked(Video video) {
        if (video != null) {
            return PhotoDownloadHelper.isVideoRate(video.mBitRate);
        }
        return false;
    }
}
