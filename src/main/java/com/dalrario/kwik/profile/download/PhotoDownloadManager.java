/*
 * Tracks video downloads in static lists guarded by the class lock, saves every state change
 * through PhotoCache, and reports changes through VideoListenerRegistry and EventBus.
 * downloadVideo concatenates three sources and tries them in turn: an existing stored, queued or
 * downloading entry, then an export of a fully cached player file, then a new download task. At
 * most two videos download at once; the rest wait in pausedVideos until scheduleNext promotes one.
 * Download callbacks find their video by request tag, which is the video's hashCode, through the
 * SparseArrays. A video without a watermark gets one exported over its file before markCompleted
 * moves it to completedVideos.
 */
package com.dalrario.kwik.profile.download;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.webkit.URLUtil;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.download.request.Request;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.download.DownloadTaskBase;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.media.export.WatermarkExporter;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.player.CacheDownloader;
import com.dalrario.kwik.cache.util.VideoCacheUtils;
import com.dalrario.kwik.profile.event.VideoListChangedEvent;
import com.dalrario.kwik.profile.event.VideoItem;
import com.dalrario.kwik.profile.download.listener.VideoListenerRegistry;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.kwik.media.MediaScanner;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.UrlUtils;
import com.dalrario.util.io.FileExtensions;
import com.dalrario.util.file.FileUtils2;
import com.kwai.cache.CacheTask;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Status values as the code assigns them: 1 when queued behind the two-download limit (the only
 * status scheduleNext starts), 2 on pause, 3 while downloading, 4 on completion and 5 on failure.
 * Videos with status 1, 2 or 5 sit in pausedVideos.
 */
public final class PhotoDownloadManager {
    /**
     * Holds at most two entries; activateVideo and resumeVideoSource only add a video while fewer
     * than two are present.
     */
    private static List<Video> downloadingVideos = new ArrayList<>();
    /**
     * Mirrors downloadingVideos, keyed by hashCode. The download callbacks look videos up only
     * here, so callbacks for a video missing from this map are ignored.
     */
    private static SparseArray<Video> downloadingById = new SparseArray<>();
    /**
     * Holds waiting (1), paused (2) and failed (5) videos; scheduleNext scans it from the front.
     */
    private static List<Video> pausedVideos = new ArrayList<>();
    /**
     * Mirrors pausedVideos, keyed by hashCode; every add to or removal from the list is paired
     * with one here.
     */
    private static SparseArray<Video> pausedById = new SparseArray<>();
    /**
     * markCompleted inserts at the front, while loadLocalVideos appends at the end.
     */
    private static List<Video> completedVideos = new ArrayList<>();

    private PhotoDownloadManager() {
    }

    /**
     * Reloads stored entries first, then returns copies: [0] holds downloading videos followed by
     * paused, waiting and failed ones, and [1] holds completed ones. Callers can change these
     * copies without touching the queue.
     */
    public static synchronized List[] getVideoLists() {
        loadLocalVideos();
        List<Video> pvs = new ArrayList<>(), cvs = new ArrayList<>();
        pvs.addAll(downloadingVideos);
        pvs.addAll(pausedVideos);
        cvs.addAll(completedVideos);
        return new List[]{pvs, cvs};
    }

    /**
     * Imports a local file as a completed download. Its id is the MD5 of the path, so importing
     * the same path twice gives the same id. A failed copy leaves the video in pausedVideos with
     * status 5.
     */
    public static synchronized void saveLocalFile(String videoPath, String cover) {
        final String videoId = Md5Util.md5(videoPath);
        Video video = new Video(videoId, FollowStateHelper.fromMe(Me.getCurrentUser()), null, cover, null, false, 1);
        video.mWhatsAppVideo = true;
        String fileName = Md5Util.md5(videoPath) + FileExtensions.EXTENSION_SEPARATOR
                + FileExtensions.getExtension(videoPath);
        video.mWhatsAppVideoFileName = fileName;

        try {
            // A false result from copyFile is turned into an IOException, so both kinds of copy
            // failure end in markFailed.
            if (!FileUtils2.copyFile(new File(videoPath), new File(VideoFiles.getVideoPath(video)))) {
                throw new IOException("copy failed: " + videoPath);
            }
            markCompleted(video);
        } catch (IOException e) {
            markFailed(video);
        }
    }

    /**
     * concat subscribes to the next source only after the previous one completes.
     * resumeVideoSource and cacheVideo therefore hand over by calling onComplete, and end the
     * chain by emitting a video without completing. The whole chain subscribes on the io scheduler
     * and delivers on the main one.
     */
    public static synchronized Observable<Video> downloadVideo(final String videoId, final User user, final String cover,
                                                      final String coverUrl, final List<String> videoPaths,
                                                      boolean hasWatermarkOverlay) {
        return Observable.concat(resumeVideoSource(videoId, cover, videoPaths, hasWatermarkOverlay),
                cacheVideo(videoId, user, cover, coverUrl, videoPaths, hasWatermarkOverlay),
                createDownloadTask(videoId, user, cover, coverUrl, videoPaths, hasWatermarkOverlay)
        ).subscribeOn(KwaiSchedulers.ioScheduler).observeOn(KwaiSchedulers.mainScheduler);
    }

    /**
     * Ignores a null video. scheduleNext then gives the freed slot to the first waiting video; the
     * paused video keeps status 2, so scheduleNext never restarts it on its own.
     */
    public static synchronized void pauseVideo(Video video) {
        if (video == null) {
            return;
        }
        DownloadManager.getInstance().pause(video.mTaskId);
        video.mStatus = 2;
        downloadingVideos.remove(video);
        downloadingById.remove(video.hashCode());
        if (!pausedVideos.contains(video)) {
            pausedVideos.add(video);
            pausedById.put(video.hashCode(), video);
        }
        PhotoCache.getInstance().saveVideoInfo(video);
        scheduleNext();
        Log.d("PhotoDownloadManager", "pauseVideo");
        VideoListenerRegistry.notifyVideoChanged(video);
    }

    public static synchronized void removeVideo(Video video) {
        if (video != null) {
            List<Video> videos = new ArrayList<>();
            videos.add(video);
            removeVideos(videos);
        }
    }

    /**
     * For each video, cancels its task, deletes its stored info and files, and drops it from every
     * list and map. scheduleNext and the listener notification then run once for the whole batch;
     * a null or empty list does nothing.
     */
    public static synchronized void removeVideos(List<Video> videos) {
        if (videos != null && videos.size() > 0) {
            for (Video video : videos) {
                DownloadManager.getInstance().cancel(video.mTaskId);
                PhotoCache.getInstance().deleteCache(video);
                VideoFiles.deleteVideoFiles(video);
                downloadingVideos.remove(video);
                downloadingById.remove(video.hashCode());
                pausedVideos.remove(video);
                pausedById.remove(video.hashCode());
                completedVideos.remove(video);
            }
            scheduleNext();
            VideoListenerRegistry.notifyVideosChanged(videos);
        }
    }

    /**
     * Merges PhotoCache's stored entries into the in-memory lists without creating duplicates. A
     * completed entry is kept only while its file still exists; otherwise it is purged from
     * memory, disk and cache. Any exception is logged and the merge stops at that point.
     */
    private static synchronized void loadLocalVideos() {
        Log.d("PhotoDownloadManager", "initMemoryVideos now only load downloaded video");
        try {
            List<Video> list = PhotoCache.getInstance().loadAllVideos();
            for (Video video : list) {
                if (video == null) {
                    continue;
                }
                if (video.mStatus == 4) {
                    if (VideoFiles.hasWhatsAppFile(video)) {
                        if (!completedVideos.contains(video)) {
                            completedVideos.add(video);
                        }
                    } else {
                        completedVideos.remove(video);
                        VideoFiles.deleteVideoFiles(video);
                        PhotoCache.getInstance().deleteCache(video);
                    }
                } else if (video.mStatus == 1 || video.mStatus == 3) {
                    // Stored entries with status 1 or 3 that are not tracked in memory are set to
                    // status 2 and saved, so scheduleNext, which only starts status 1, leaves them
                    // alone.
                    if (!pausedVideos.contains(video) && !downloadingVideos.contains(video)) {
                        video.mStatus = 2;
                        PhotoCache.getInstance().saveVideoInfo(video);
                        pausedVideos.add(video);
                        pausedById.put(video.hashCode(), video);
                    }
                } else if (video.mStatus == 2 || video.mStatus == 5) {
                    if (!pausedVideos.contains(video) && !downloadingVideos.contains(video)) {
                        pausedVideos.add(video);
                        pausedById.put(video.hashCode(), video);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("PhotoDownloadManager", "getLocalVideo" + e.toString());
        }
    }

    /**
     * Matches with List.indexOf against a probe built from the id, cover URL and watermark flag,
     * so whether a video is found depends on Video.equals.
     */
    private static synchronized Video findPausedVideo(String videoId, String coverUrl, boolean hasWatermarkOverlay) {
        Video target = new Video(videoId, coverUrl, hasWatermarkOverlay);
        int index = pausedVideos.indexOf(target);
        if (index >= 0) {
            return pausedVideos.get(index);
        } else {
            return null;
        }
    }

    /**
     * Same lookup as findPausedVideo, but over downloadingVideos.
     */
    private static synchronized Video findDownloadingVideo(String videoId, String coverUrl, boolean hasWatermarkOverlay) {
        Video target = new Video(videoId, coverUrl, hasWatermarkOverlay);
        int index = downloadingVideos.indexOf(target);
        if (index >= 0) {
            return downloadingVideos.get(index);
        } else {
            return null;
        }
    }

    /**
     * Returns the first URL whose cache key is fully cached, paired with that key. Returns null
     * when none is, which includes an empty list.
     */
    private static Pair<String, String> pickCachePath(List<String> videoPaths) {
        for (String videoPath : videoPaths) {
            String cacheKey = VideoCacheUtils.buildCacheKey(videoPath);
            if (CacheDownloader.isFullyCached(cacheKey)) {
                return new Pair<>(videoPath, cacheKey);
            }
        }
        return null;
    }


    /**
     * With no fully cached URL, completes so that createDownloadTask runs. Otherwise emits the new
     * video and never completes, which ends the concat here. The parameter names run opposite to
     * downloadVideo's argument order, so Video receives the caller's coverUrl third and the
     * caller's cover fourth.
     */
    private static Observable<Video> cacheVideo(final String videoId, final User author, final String coverUrl,
                                       final String cover, final List<String> videoPaths,
                                       boolean hasWatermarkOverlay) {
        return Observable.create(new ObservableOnSubscribe<Video>() {
            @Override
            public void subscribe(final ObservableEmitter<Video> emitter) throws Exception {
                synchronized (PhotoDownloadManager.class) {
                    Pair<String, String> photoCachePath = pickCachePath(videoPaths);
                    if (photoCachePath == null) {
                        Log.d("PhotoDownloadManager", "photoCachePath is empty");
                        emitter.onComplete();
                        return;
                    }

                    String videoUrl = photoCachePath.first;
                    String cacheKey = photoCachePath.second;

                    // Created with status 2; activateVideo then sets 3 if a slot is free or 1 if
                    // both slots are busy.
                    final Video video = new Video(videoId, author, cover, coverUrl, videoPaths,
                            hasWatermarkOverlay, 2);
                    emitter.onNext(video);
                    activateVideo(video);

                    // export the already cached video to the download path
                    CacheDownloader.createTask(videoUrl, cacheKey, UrlUtils.getHost2(videoUrl),
                            VideoFiles.getVideoPath(video)).run(new CacheTask.CacheTaskListener() {
                        @Override
                        public void onSuccessful() {
                            // If watermarking does not finish, markCompleted is skipped and the
                            // video keeps its current state.
                            if (!video.mHasWatermark) {
                                if (!addWatermark(video, emitter)) {
                                    return;
                                }
                            }

                            markCompleted(video);
                        }

                        @Override
                        public void onFailed(int errorType) {
                            // The callback takes the class lock itself because markFailed is not
                            // synchronized.
                            synchronized (PhotoDownloadManager.class) {
                                markFailed(video);
                                Log.d("PhotoDownloadManager", "export cached file field:"
                                        + errorType);
                            }
                        }

                        @Override
                        public void onCancelled() {
                            // A cancelled export emits the video again rather than completing or
                            // failing.
                            emitter.onNext(video);
                        }
                    });
                }
            }

        }).subscribeOn(KwaiSchedulers.ioScheduler).observeOn(KwaiSchedulers.mainScheduler);
    }

    /**
     * Every case that finds an entry emits it and returns without onComplete, so downloadVideo
     * stops here. Only the not-found case completes, which lets cacheVideo run. The coverUrl
     * parameter receives downloadVideo's cover argument.
     */
    private static Observable<Video> resumeVideoSource(final String videoId, final String coverUrl,
                                              final List<String> videoPaths, final boolean hasWatermarkOverlay) {
        return Observable.create(new ObservableOnSubscribe<Video>() {
            @Override
            public void subscribe(ObservableEmitter<Video> emitter) throws Exception {
                synchronized (PhotoDownloadManager.class) {
                    if (videoPaths == null || videoPaths.size() == 0) {
                        Log.d("PhotoDownloadManager", "下载地址null");
                        emitter.onNext(null);
                        return;
                    } else if (PhotoCache.getInstance().hasValidCache(videoId, coverUrl)) {
                        Log.d("PhotoDownloadManager", "视频已经被下载");
                        emitter.onNext(PhotoCache.getInstance().loadVideo(videoId, coverUrl));
                        return;
                    } else {
                        Video video = findPausedVideo(videoId, coverUrl, hasWatermarkOverlay);
                        // Paused (2) and failed (5) videos are resumed; a failed one first has its
                        // files cleared through VideoFiles.removeVideo.
                        if (video != null && (video.mStatus == 2 || video.mStatus == 5)) {
                            if (video.mStatus == 5) {
                                VideoFiles.removeVideo(video);
                            }

                            // With a free slot, the download starts and the video moves to the
                            // downloading list. With both slots busy, the video becomes status 1
                            // and stays in pausedVideos until scheduleNext picks it.
                            if (downloadingVideos.size() < 2) {
                                startDownload(video);
                                video.mStatus = 3;
                                pausedVideos.remove(video);
                                pausedById.remove(video.hashCode());

                                if (!downloadingVideos.contains(video)) {
                                    downloadingVideos.add(video);
                                    downloadingById.put(video.hashCode(), video);
                                }
                            } else {
                                video.mStatus = 1;
                            }

                            PhotoCache.getInstance().saveVideoInfo(video);
                            Log.d("PhotoDownloadManager", "resumeVideo");
                            VideoListenerRegistry.notifyVideoChanged(video);
                            emitter.onNext(video);
                            return;
                        } else if (video != null && video.mStatus == 1) {
                            Log.d("PhotoDownloadManager", "资源已经在等待中");
                            emitter.onNext(video);
                            return;
                        }

                        video = findDownloadingVideo(videoId, coverUrl, hasWatermarkOverlay);
                        if (video != null) {
                            Log.d("PhotoDownloadManager", "资源已经在下载中");
                            emitter.onNext(video);
                            return;
                        } else {
                            Log.d("PhotoDownloadManager", "not found in downloading or downloaded");
                            emitter.onComplete();
                        }
                    }
                }
            }
        });
    }

    /**
     * Last source: always yields a new video and then completes. It starts downloading only when
     * activateVideo grants a slot; otherwise the returned video keeps status 1. The parameter
     * names are swapped in the same way as in cacheVideo.
     */
    private static Observable<Video> createDownloadTask(final String videoId, final User author, final String coverUrl,
                                               final String cover, final List<String> videoPaths,
                                               final boolean hasWatermarkOverlay) {
        return Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                return createVideo();
            }

            public Video createVideo() {
                synchronized (PhotoDownloadManager.class) {
                    Log.d("PhotoDownloadManager", "create download task");
                    final Video video = new Video(videoId, author, cover, coverUrl, videoPaths,
                            hasWatermarkOverlay, 1);
                    if (activateVideo(video)) {
                        startDownload(video);
                    }
                    return video;
                }
            }
        }).subscribeOn(KwaiSchedulers.ioScheduler);
    }

    /**
     * Every caller holds the class lock. Returns true only when the video was newly added to
     * downloadingVideos with status 3, and the caller must then call startDownload. With two
     * downloads running, a video not yet in pausedVideos gets status 1 and goes to the front of
     * that list, so scheduleNext picks it before older waiting videos.
     */
    private static boolean activateVideo(Video video) {
        if (downloadingVideos.size() >= 2) {
            if (!pausedVideos.contains(video)) {
                video.mStatus = 1;
                pausedVideos.add(0, video);
                pausedById.put(video.hashCode(), video);
                PhotoCache.getInstance().saveVideoInfo(video);

                VideoListenerRegistry.notifyVideoChanged(video);
            }
            return false;
        } else if (!downloadingVideos.contains(video)) {
            video.mStatus = 3;
            downloadingVideos.add(video);
            downloadingById.put(video.hashCode(), video);
            PhotoCache.getInstance().saveVideoInfo(video);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reuses an existing DownloadManager task for the same URL when one exists: it resumes that
     * task, or does nothing if the task finished and the file exists. Otherwise a file URL is
     * copied straight into place and completed, and any other URL gets a new request whose tag is
     * the video's hashCode.
     */
    private static synchronized void startDownload(final Video video) {
        // The URL from VideoFiles.getBitRateText is also the key used to find an earlier task.
        String url = VideoFiles.getBitRateText(video);
        Integer taskId = DownloadManager.getInstance().findTaskId(url);
        final File dstFile = new File(VideoFiles.getVideoPath(video));
        if (taskId == null || DownloadManager.getInstance().getTask(taskId) == null) {
            if (URLUtil.isFileUrl(url)) {
                Uri srcFileUri = Uri.parse(url);
                try {
                    if (!FileUtils2.copyFile(new File(srcFileUri.getPath()), dstFile)) {
                        throw new IOException("copy failed: " + url);
                    }
                    // The copied file is marked completed whether or not watermarking finishes.
                    if (!video.mHasWatermark) {
                        addWatermark(video, null);
                    }
                    markCompleted(video);
                } catch (IOException e) {
                    markFailed(video);
                }
            } else {
                Request request = new Request(url);
                // 存放目录
                request.setDirectory(dstFile.getParent());
                // 文件名
                request.setFileName(dstFile.getName());
                // 自定义标签
                request.setTag(String.valueOf(video.hashCode()));
                request.setPriority(3);
                // Each callback parses the tag string back with Integer.valueOf to find the video
                // in downloadingById.
                video.mTaskId = DownloadManager.getInstance().addTask(request, new DownloadTaskBase() {
                    @Override
                    public void onConnected(DownloadTask task, String taskTag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.onConnected(task, taskTag, isContinue, soFarBytes, totalBytes);
                        PhotoDownloadManager.onDownloadConnected(task.getId(), (String) task.getTag(), totalBytes);
                    }

                    @Override
                    public void onProgress(DownloadTask task, int soFarBytes, int totalBytes) {
                        super.onProgress(task, soFarBytes, totalBytes);
                        PhotoDownloadManager.onDownloadProgress(task.getId(), (String) task.getTag(), soFarBytes, totalBytes);
                    }

                    @Override
                    public void onError(DownloadTask task, Throwable e) {
                        PhotoDownloadManager.onDownloadError(task.getId(), (String) task.getTag(), e);
                    }

                    @Override
                    public void onCompleted(DownloadTask task) {
                        // Completion leaves the callback thread because addWatermark blocks on a
                        // latch until the export ends. The final bookkeeping is then posted to the
                        // UI thread.
                        ThreadPools.ioExecutor.submit(() -> {
                            handleCompleted(video, task);
                        });
                    }

                    private void handleCompleted(Video video, DownloadTask task) {
                        if (!video.mHasWatermark) {
                            // The video is looked up again by tag. If it was paused or removed in
                            // the meantime, no watermark is added and onDownloadCompleted is never
                            // reached.
                            Video localVideo = downloadingById.get(Integer.valueOf((String) task.getTag()));
                            if (localVideo == null) {
                                return;
                            }

                            localVideo.mTaskId = task.getId();
                            // the result is ignored; the download counts as completed either way
                            addWatermark(localVideo, null);
                        }
                        ThreadUtils3.runOnUiThread(() -> onCompletedTask(task));
                    }

                    private void onCompletedTask(DownloadTask task) {
                        PhotoDownloadManager.onDownloadCompleted((String) task.getTag());
                    }
                });
            }
        } else if (DownloadManager.getInstance().isCompleted(taskId) && dstFile.exists()) {
            Log.w("PhotoDownloadManager", "startDownloadRequest:" + taskId + " is completed, do not resume");
        } else {
            DownloadManager.getInstance().resume(taskId);
        }
    }

    /**
     * Renders a watermarked copy to water_ plus the file name in the app files directory, and
     * blocks the calling thread on a latch until the export finishes, fails or is cancelled.
     * Returns whether the exporter finished; an interrupt ends the wait early.
     */
    private static boolean addWatermark(Video video, ObservableEmitter<Video> emitter) {
        String inputPath = VideoFiles.getVideoPath(video);
        Log.d("PhotoDownloadManager", "addWatermark:" + inputPath + "  authorId:" + video.mAuthor.mId);

        final CountDownLatch latch = new CountDownLatch(1);
        final File source = new File(inputPath);
        final File output = new File(AppDirectories.getFilesDir(), "water_"
                + FileExtensions.getFileName(inputPath));
        // A stale output file is deleted first, so the export starts without an old copy in the
        // way.
        FileUtils2.deleteFile(output);

        String watermark = ResourceUtils.getString(R.string.watermark_title);
        WatermarkExporter exporter = new WatermarkExporter(source, output, watermark, video.mAuthor,
                false, -1);
        final long startTime = SystemClock.elapsedRealtime();
        exporter.setExportEventListener(new ExportEventListener() {
            private boolean disposed;

            @Override
            public void onFinished(final ExportTask task, EditorSdk2.RenderRange[] failedRanges) {
                // The file swap runs on the io executor. The latch is released only after the
                // watermarked file has replaced the source, even when the move throws.
                ThreadPools.ioExecutor.submit(() -> {
                    finishExport(source, output, video, startTime, latch);
                });
            }

            private void finishExport(File source, File output, Video video, long startTime, CountDownLatch latch) {
                try {
                    FileUtils2.deleteFile(source);
                    FileUtils2.moveFile(output, source);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new VideoItem(video, 100, startTime));
                latch.countDown();
            }

            @Override
            public void onProgress(ExportTask task, double progress) {
                // Once the emitter is disposed, the flag stays set and progress events stop. The
                // export itself is cancelled only if the video has left both queue lists; with a
                // null emitter, the flag is never set.
                if (emitter != null && emitter.isDisposed()) {
                    disposed = true;
                }
                if (disposed) {
                    if (!isQueued(video) && task != null) {
                        task.cancel();
                    }
                    return;
                }
                int process = (int) (progress * 100);
                // Progress is capped at 99: for example, 0.998 and 1.0 both post 99. 100 is posted
                // only after the file swap in finishExport.
                process = process >= 100 ? 99 : process;
                EventBus.getDefault().post(new VideoItem(video, process, startTime));
            }

            // Error and cancel also release the latch so the waiting caller resumes; isFinished
            // then decides the result.
            @Override
            public void onError(ExportTask task) {
                latch.countDown();
            }

            @Override
            public void onCancelled(ExportTask task) {
                latch.countDown();
            }
        });
        exporter.export(Activities.getCurrentActivity());
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return exporter.isFinished();
    }

    private static synchronized boolean isQueued(Video video) {
        return pausedVideos.contains(video) || downloadingVideos.contains(video);
    }

    /**
     * Callbacks for tags not in downloadingById, such as paused or removed videos, are ignored.
     * Records the task id and stores the total size through VideoFiles.setBitRateCount.
     */
    private static synchronized void onDownloadConnected(int taskId, String tag, int totalBytes) {
        Log.d("PhotoDownloadManager", "connected etag:" + tag);
        Video video = downloadingById.get(Integer.valueOf(tag));
        if (video == null) {
            return;
        }

        video.mStatus = 3;
        video.mTaskId = taskId;

        VideoFiles.setBitRateCount(video, totalBytes);
        PhotoCache.getInstance().saveVideoInfo(video);

        VideoListenerRegistry.notifyVideoChanged(video);
    }

    /**
     * Saves and notifies on every progress callback, storing the bytes received so far through
     * setBitRateValue.
     */
    private static synchronized void onDownloadProgress(int taskId, String tag, int soFarBytes, int totalBytes) {
        Video video = downloadingById.get(Integer.valueOf(tag));
        if (video == null) {
            return;
        }

        video.mStatus = 3;
        video.mTaskId = taskId;

        VideoFiles.setBitRateValue(video, soFarBytes);
        PhotoCache.getInstance().saveVideoInfo(video);

        VideoListenerRegistry.notifyVideoChanged(video);
    }

    /**
     * Pauses the task rather than cancelling it, then marks the video failed, which frees its
     * slot.
     */
    private static synchronized void onDownloadError(int taskId, String tag, Throwable e) {
        Log.d("PhotoDownloadManager", "error e:" + e.toString());
        Video video = downloadingById.get(Integer.valueOf(tag));
        if (video == null) {
            return;
        }
        video.mTaskId = taskId;
        DownloadManager.getInstance().pause(video.mTaskId);
        markFailed(video);
    }

    /**
     * Every caller holds the class lock. Status 5 moves the video from the downloading list to the
     * paused list, and scheduleNext gives the freed slot to the next waiting video.
     */
    private static void markFailed(Video video) {
        video.mStatus = 5;
        downloadingById.remove(video.hashCode());
        downloadingVideos.remove(video);
        if (!pausedVideos.contains(video)) {
            pausedVideos.add(video);
            pausedById.put(video.hashCode(), video);
        }
        PhotoCache.getInstance().saveVideoInfo(video);
        scheduleNext();
        VideoListenerRegistry.notifyVideoChanged(video);
    }

    /**
     * Locked videos are inserted through VideoUtils.insertVideoAsync; others are passed to the
     * media scanner.
     */
    private static void saveToAlbum(Video video) {
        if (VideoFiles.isLocked(video)) {
            VideoUtils.insertVideoAsync(VideoFiles.getVideoPath(video));
        } else {
            MediaScanner.scanFile(Activities.getCurrentActivity(), VideoFiles.getVideoPath(video));
        }
    }

    /**
     * Setting the progress value equal to the total count shows the download as full. The video
     * leaves every queue list and goes to the front of completedVideos. Scheduling and the
     * listener and list-change notifications are handed to PhotoCache.execute.
     */
    private static synchronized void markCompleted(final Video video) {
        video.mStatus = 4;
        saveToAlbum(video);
        VideoFiles.setBitRateValue(video, VideoFiles.getBitRateCount(video));
        pausedById.remove(video.hashCode());
        pausedVideos.remove(video);
        downloadingById.remove(video.hashCode());
        downloadingVideos.remove(video);
        if (!completedVideos.contains(video)) {
            completedVideos.add(0, video);
        }
        PhotoCache.getInstance().saveVideoInfo(video);
        PhotoCache.getInstance().execute(() -> {
            notifyCompleted(video);
        });
    }

    private static void notifyCompleted(Video video) {
        scheduleNext();
        VideoListenerRegistry.notifyVideoChanged(video);
        EventBus.getDefault().post(new VideoListChangedEvent());
    }

    /**
     * Runs on the UI thread after handleCompleted, and ignores tags whose video has already left
     * downloadingById.
     */
    private static synchronized void onDownloadCompleted(String tag) {
        Log.d("PhotoDownloadManager", "completed:" + Thread.currentThread());

        Video video = downloadingById.get(Integer.valueOf(tag));
        if (video == null) {
            return;
        }
        markCompleted(video);
    }

    /**
     * Starts at most one waiting video per call. The first status-1 entry is removed from
     * pausedVideos before activateVideo runs, so activateVideo's free-slot branch adds it to
     * downloadingVideos. Paused (2) and failed (5) entries are skipped. The removal inside the
     * loop is followed at once by break, so the iterator is not used again.
     */
    private static synchronized void scheduleNext() {
        if (pausedVideos.isEmpty() || (downloadingVideos.size() >= 2)) {
            return;
        }

        Video target = null;
        for (Video video : pausedVideos) {
            if (video.mStatus == 1) {
                pausedVideos.remove(video);
                pausedById.remove(video.hashCode());
                target = video;
                break;
            }
        }

        if (target != null) {
            if (activateVideo(target)) {
                startDownload(target);
            }
        }
    }
}
