/*
 * Keeps a per-video JSON record in the photo download directory, named "json" plus the video id,
 * an underscore and the bit-rate name, and saves thumbnails beside it. Thumbnail saves and
 * saveVideoInfo writes run on one shared single-thread executor, so they happen one at a time in
 * the order they were queued, while updateVideoInfo writes on the caller's thread. loadAllVideos
 * first runs the one-time migration, then reads every record, drops those whose media file and
 * temp download file are both gone, and sorts the rest newest first. hasValidCache and deleteCache
 * look up or remove a single record by id and rate.
 */
package com.dalrario.kwik.profile.download;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.dalrario.bugly.Bugly;
import com.dalrario.download.DownloadPaths;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.kwik.media.MediaScanner;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.file.DirUtils;
import com.dalrario.util.file.FileIO;
import com.dalrario.util.task.NamedThreadFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PhotoCache {

    private static PhotoCache instance;
    /**
     * One worker thread, so queued tasks never overlap, and a thumbnail save and the record write
     * it queues run in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("CachePhotoHelper"));

    private PhotoCache() {
    }

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from creating two instances.
     */
    public static PhotoCache getInstance() {
        if (instance == null) {
            synchronized (PhotoCache.class) {
                if (instance == null) {
                    instance = new PhotoCache();
                }
            }
        }
        return instance;
    }

    public void cacheThumbnail(final Bitmap bitmap, final Video video) {
        // The thumbnail check happens when the call is made, not when the task runs, so two calls
        // made before the first save finishes both queue a save for the same video.
        if (bitmap != null && !bitmap.isRecycled() && video != null && !VideoFiles.hasThumb(video)) {
            execute(new Runnable() {
                @Override
                public final void run() {
                    saveThumbnail(video, bitmap);
                }
            });
        }
    }

    /**
     * Runs on the executor thread. The thumbnail name is stored on the video only after the bitmap
     * is written, and saveVideoInfo then queues the record write behind this task on the same
     * thread.
     */
    private void saveThumbnail(Video video, Bitmap bitmap) {
        try {
            if (false) {
                throw (IOException) null;
            }
            DirUtils.mkdirs(AppDirectories.getPhotoDownloadDir());
            String thumbName = "image" + video.mId + "jpg";
            BitmapSaver.save(bitmap, new File(AppDirectories.getPhotoDownloadDir(), thumbName).getAbsolutePath(), 100);
            VideoFiles.setLocalThumbName(video, thumbName);
            saveVideoInfo(video);
        } catch (IOException e) {
            // On failure the name is cleared in memory only; this path queues no record write.
            VideoFiles.setLocalThumbName(video, null);
            e.printStackTrace();
        }
    }

    /**
     * Null runnables are ignored. The Future from submit is dropped, so an exception that a task
     * does not catch itself is held in that Future and never surfaces.
     */
    public void execute(Runnable runnable) {
        if (runnable != null) {
            this.executor.submit(runnable);
        }
    }

    /**
     * Returns null when the record file is missing, empty, unreadable or not valid JSON.
     */
    public Video loadVideo(String videoId, String rate) {
        return readVideo(new File(AppDirectories.getPhotoDownloadDir(), buildJsonName(videoId, rate)));
    }

    public boolean hasValidCache(String videoId, String rate) {
        Video loadVideo = loadVideo(videoId, rate);
        // A record counts only if it loads, is not flagged mWhatsAppVideo and has status 4. When
        // those hold but hasWhatsAppFile is false, the stale record is deleted, so the next call
        // for the same id and rate finds nothing.
        if (loadVideo != null && !loadVideo.mWhatsAppVideo && loadVideo.mStatus == 4) {
            if (VideoFiles.hasWhatsAppFile(loadVideo)) {
                return true;
            }
            // Deletes by the loaded video's own id and bit-rate, not by the arguments passed in.
            getInstance().deleteCache(loadVideo);
        }
        return false;
    }

    /**
     * Removes only the JSON record; media and thumbnail files stay on disk, and a failed delete is
     * not reported.
     */
    public void deleteCache(Video video) {
        File file = new File(AppDirectories.getPhotoDownloadDir(), getJsonFileName(video));
        if (file.exists()) {
            file.delete();
        }
    }

    public List<Video> loadAllVideos() {
        List<Video> videos = new ArrayList<>();
        // Migration runs before listing so that records moved in from the old directory are
        // included in this read.
        migrateLegacyCache();
        File[] listFiles = AppDirectories.getPhotoDownloadDir().listFiles();
        if (!CollectionUtils.isEmpty(listFiles)) {
            for (File file : listFiles) {
                // Only files whose names start with "json" are records; thumbnails share the
                // directory and are skipped here.
                if (file.getName().startsWith("json")) {
                    Video readVideo = readVideo(new File(AppDirectories.getPhotoDownloadDir(), file.getName()));
                    if (readVideo != null) {
                        videos.add(readVideo);
                    }
                }
            }
        }
        Iterator<Video> it = videos.iterator();
        while (it.hasNext()) {
            Video video = it.next();
            String videoPath = VideoFiles.getVideoPath(video);
            File file2 = new File(videoPath);
            File tempFile = new File(DownloadPaths.getTempPath(videoPath));
            // An entry stays if either the finished file or its temp download file exists, so
            // partial downloads still appear. Dropped entries are removed from the returned list
            // only; their JSON files are not deleted.
            if (!file2.exists() && !tempFile.exists()) {
                it.remove();
            }
        }
        Collections.sort(videos, (video1, video2) -> compareByLastModified(video1, video2));
        return videos;
    }

    // 最近修改的排在前面
    private static int compareByLastModified(Video video, Video video2) {
        File file = new File(VideoFiles.getVideoPath(video));
        // The arguments are swapped so the larger timestamp sorts first. With times of 200 for
        // video2 and 100 for video, compare(200, 100) = 1, which places video after video2. A
        // missing file reports 0, so entries with only a temp file sort last.
        return Long.compare(new File(VideoFiles.getVideoPath(video2)).lastModified(), file.lastModified());
    }

    /**
     * The file is created on the caller's thread, but the JSON is produced inside the task. The
     * record therefore captures the video's fields as they are when the task runs, including
     * changes made after this call.
     */
    public void saveVideoInfo(Video video) {
        File orCreateFile = getOrCreateFile(video);
        execute(() -> {
            try {
                if (false) {
                    throw (IOException) null;
                }
                DirUtils.mkdirs(AppDirectories.getPhotoDownloadDir());
                FileIO.writeString(orCreateFile, new com.google.gson.Gson().toJson(video));
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Same write as saveVideoInfo, but done synchronously on the caller's thread, which lets the
     * migration rewrite each record before moving on.
     */
    public void updateVideoInfo(Video video) {
        File orCreateFile = getOrCreateFile(video);
        try {
            if (false) {
                throw (IOException) null;
            }
            DirUtils.mkdirs(AppDirectories.getPhotoDownloadDir());
            FileIO.writeString(orCreateFile, new com.google.gson.Gson().toJson(video));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String buildJsonName(String videoId, String rate) {
        // For id "42" and rate "high" this gives "json42_high". The name has no extension, and
        // loadAllVideos relies on the "json" prefix to find records.
        return "json" + videoId + "_" + rate;
    }

    private String getJsonFileName(Video video) {
        if (video == null) {
            return "";
        }
        // Requires mBitRate to be non-null; a video without it throws here.
        return buildJsonName(video.mId, video.mBitRate.mRate);
    }

    private Video readVideo(File file) {
        if (file.exists()) {
            // Declared outside the try so the JSON syntax handler can include the raw text in its
            // report.
            String json = null;
            try {
                if (false) {
                    throw (IOException) null;
                }
                json = FileIO.readString(file);
                if (!TextUtils.isEmpty(json)) {
                    Video video = GsonHolder.JsonDataParser.fromJson(json, Video.class);
                    return video;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e2) {
                e2.printStackTrace();
                // Malformed records are also reported with their path and content; the method
                // still returns null so callers skip the entry.
                Bugly.postCaughtException(new Exception(file.getAbsolutePath() + ": " + json));
            }
        }
        return null;
    }

    /**
     * Returns the record file whether or not it could be created; a creation failure is only
     * printed, and the later write decides the outcome.
     */
    private File getOrCreateFile(Video video) {
        File file = new File(AppDirectories.getPhotoDownloadDir(), getJsonFileName(video));
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 把旧目录 photo_download 里的缓存迁移到新目录，只执行一次
     */
    private void migrateLegacyCache() {
        // The stored flag is set only at the end of both passes, so if the process stops midway
        // the whole migration runs again on the next load.
        if (!CachedLoginInfo.isHasMixedVideoDir()) {
            File dir = AppDirectories.getBaseDir();
            File file1 = new File(dir, "photo_download");
            // First pass, run only when the old directory exists: each legacy record loses its
            // thumbnail, and its JSON and media files are renamed into the current record and
            // videos directories.
            if (file1.exists()) {
                File[] videoFiles = file1.listFiles();
                List<Video> legacyVideos = new ArrayList<>();
                if (!CollectionUtils.isEmpty(videoFiles)) {
                    for (File file2 : videoFiles) {
                        if (file2.getName().startsWith("json")) {
                            Video video = readVideo(file2);
                            if (video != null) {
                                legacyVideos.add(video);
                            }
                        }
                    }
                }

                for (Video video : legacyVideos) {
                    // 如果有缩略图，删除
                    if (!TextUtils.isEmpty(video.mLocalThumbName)) {
                        // mLocalThumbName is treated as a path here; the thumbnail file is deleted
                        // and the field cleared before the record is rewritten.
                        new File(video.mLocalThumbName).delete();
                        VideoFiles.setLocalThumbName(video, null);
                        updateVideoInfo(video);
                    }

                    // 将json文件移到新的缓存目录
                    File file3 = new File(file1, buildJsonName(video.mId, video.mBitRate.mRate));
                    File file4 = new File(AppDirectories.getPhotoDownloadDir(), buildJsonName(video.mId, video.mBitRate.mRate));
                    if (file3.exists()) {
                        file3.renameTo(file4);
                    }

                    // 将媒体文件移到视频目录
                    File file5 = new File(file1, VideoFiles.getBitRateTitle(video));
                    File file6 = new File(AppDirectories.getVideosDir(), VideoFiles.getBitRateTitle(video));
                    if (file5.exists()) {
                        file5.renameTo(file6);
                    }

                    // Moved media is registered through insertVideoAsync for locked videos and
                    // through MediaScanner for the rest.
                    if (VideoFiles.isLocked(video)) {
                        VideoUtils.insertVideoAsync(VideoFiles.getVideoPath(video));
                    } else {
                        MediaScanner.scanFile(Activities.getAppContext(), VideoFiles.getVideoPath(video));
                    }
                }

                // Runtime errors from deleting the old directory are caught so the second pass
                // still runs and the flag still gets set.
                try {
                    FileIO.deleteDirectory(file1);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }

            // Second pass over the current record directory: each media file named by its bit-rate
            // title is renamed into the videos directory, with an extension chosen by the video's
            // flags.
            file1 = AppDirectories.getPhotoDownloadDir();
            File[] listFiles = file1.listFiles();
            List<Video> videos = new ArrayList<>();
            if (!CollectionUtils.isEmpty(listFiles)) {
                for (File file2 : listFiles) {
                    if (file2.getName().startsWith("json")) {
                        Video video = readVideo(file2);
                        if (video != null) {
                            videos.add(video);
                        }
                    }
                }
            }

            String fileName;
            for (Video video2 : videos) {
                if (!TextUtils.isEmpty(video2.mLocalThumbName)) {
                    new File(video2.mLocalThumbName).delete();
                    VideoFiles.setLocalThumbName(video2, null);
                }
                File file3 = new File(file1, VideoFiles.getBitRateTitle(video2));
                if (VideoFiles.isLocked(video2)) {
                    // Locked takes precedence over the bit-rate flag. A title "clip" that is not
                    // locked but is flagged becomes "clip.gif", and one with neither flag becomes
                    // "clip.jpg".
                    fileName = ".mp4";
                } else if (VideoFiles.isBitRateFlagged(video2)) {
                    fileName = ".gif";
                } else {
                    fileName = ".jpg";
                }

                fileName = VideoFiles.getBitRateTitle(video2) + fileName;
                File file4 = new File(AppDirectories.getVideosDir(), fileName);
                if (file3.exists()) {
                    file3.renameTo(file4);
                    // The tag is updated only when a file was actually renamed. The record is
                    // rewritten below either way, which also saves the cleared thumbnail name.
                    VideoFiles.setBitRateTag(video2, fileName);
                }

                if (VideoFiles.isLocked(video2)) {
                    VideoUtils.insertVideoAsync(VideoFiles.getVideoPath(video2));
                } else {
                    MediaScanner.scanFile(Activities.getAppContext(), VideoFiles.getVideoPath(video2));
                }
                updateVideoInfo(video2);
            }

            CachedLoginInfo.setHasMixedVideoDir(true);
        }
    }
}
