/*
 * Saves a feed's sound as an MP3 in the app's music directory once the user grants storage write
 * permission, and reports start, progress, completion and failure to listeners. requestRingtone
 * asks for permission from the top activity; saveRingtone then either downloads the feed's audio
 * URL through the download manager or, when the feed has no audio URL, clips the sound out of the
 * video with UgcClipUtils and copies the result into place. A per-request listener is kept in a
 * map keyed by photo id, beside a list of global listeners. Every notification is posted through
 * ThreadUtils3 and reaches the per-feed listener before the global ones.
 */
package com.dalrario.kwik.util.ringtone;

import android.Manifest;
import android.text.TextUtils;
import android.util.Log;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.download.DownloadTaskBase;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.UgcClipUtils;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.io.FileUtils2;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RingtoneDownloadManager {
    /**
     * One record per photo id, so a second request for the same photo replaces the earlier
     * listener. Only dispatchComplete removes a record; errors leave it in place.
     */
    private Map<String, DownloadRecord> records = new HashMap<>();
    /**
     * Global listeners hear the events of every feed. addListener does not check for duplicates,
     * so adding the same listener twice makes it hear each event twice.
     */
    private List<Listener> listeners = new ArrayList<>();

    private RingtoneDownloadManager() {
    }

    public static RingtoneDownloadManager getInstance() {
        return RingtoneDownloadManager.InstanceHolder.instance;
    }

    /**
     * Returns without any notification when there is no live top activity. The empty error
     * consumer means a failed permission request is dropped silently.
     */
    public void requestRingtone(final Feed feed, final Listener listener) {
        HostActivity activity = Activities.getTopActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PermissionChecker.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> onPermissionResult(feed, listener, permission), Functions.emptyConsumer());
    }

    /**
     * The save starts only when permission.granted is set; otherwise no listener hears anything.
     */
    private void onPermissionResult(Feed feed, Listener listener, com.tbruyelle.rxpermissions2.Permission permission) {
        if (permission.granted) {
            saveRingtone(feed, listener);
        }
    }

    void saveRingtone(final Feed feed, Listener listener) {
        // A feed without a sound returns here before anything is notified or recorded.
        if (feed == null || feed.mPhoto == null || feed.mPhoto.mUgcSound == null) {

            return;
        }
        String url = FeedUtils.getAudioUrl(feed);
        // notifyStart only posts a task; the record registered on the next line is looked up when
        // that task runs, not at this point.
        notifyStart(feed);
        registerRecord(feed, listener);
        // A null or empty audio URL selects clipping the sound out of the video instead of
        // downloading it.
        if (TextUtils.isEmpty(url)) {
            extractSound(feed);
        } else {
            downloadSound(feed, url, RingtoneUtils.getSoundTitleWithId(feed.mPhoto.mUgcSound));
        }
    }

    private void downloadSound(final Feed feed, String url, String title) {

        // The title comes from getSoundTitleWithId and slashes are replaced, so author "A/B" with
        // sound id 7 gives "<music dir>/A_B's sound7.mp3".
        final String ringtonePath = RingtoneUtils.getRingtonePath(title);
        // A file already on disk counts as done at once, with no network check, and the same toast
        // is still shown.
        if (RingtoneUtils.fileExists(ringtonePath)) {
            notifyComplete(feed);
            ToastUtil.normal(R.string.save_ringtone);
        } else {
            // checkNetworkAvailable shows its own error toast when offline, so only notifyError is
            // needed here.
            if (RingtoneUtils.checkNetworkAvailable()) {
                ToastUtil.normal(R.string.save_ringtone);
                // The id returned by enqueue is stored in the record's progress field, where
                // RingtoneSettingManager reads it back through getProgress.
                int id = DownloadManager.getInstance().enqueue(
                        RingtoneUtils.createDownloadTask(url, title), new DownloadTaskBase() {
                            @Override
                            public void onComplete(DownloadTask task) throws IOException {
                                super.onComplete(task);
                                notifyComplete(feed);
                                // The saved file is registered as audio only after completion has
                                // been posted.
                                VideoUtils.insertAudioAsync(ringtonePath);
                            }

                            @Override
                            public void onError(DownloadTask task, Throwable error) {
                                super.onError(task, error);
                                notifyError(feed);
                            }

                            @Override
                            public void onProgress(DownloadTask task, int currentSize, int totalSize) {
                                super.onProgress(task, currentSize, totalSize);
                                // Bytes become a 0..1 fraction; for example 512 of 2048 bytes
                                // reports 0.25.
                                notifyProgress(feed, (float) currentSize / totalSize);
                            }
                        });
                setRecordProgress(feed, id);
            } else {
                notifyError(feed);
            }
        }
    }

    private void extractSound(final Feed feed) {

        RingtoneUtils.buildUgcMusic(feed);
        final String ringtonePath = RingtoneUtils.getRingtonePath(
                RingtoneUtils.getSoundTitleWithId(feed.mPhoto.mUgcSound));
        if (RingtoneUtils.fileExists(ringtonePath)) {
            notifyComplete(feed);
            ToastUtil.normal(R.string.save_ringtone);
        } else {
            if (RingtoneUtils.checkNetworkAvailable()) {
                ToastUtil.normal(R.string.save_ringtone);
                // The clip output is a separate file and is copied to ringtonePath, so the
                // existence check above finds it on later requests.
                UgcClipUtils.clip(RingtoneUtils.buildUgcMusic(feed), new UgcClipUtils.ClipCallback() {
                    @Override
                    public void onClipped(File outputFile) {
                        // A null output file produces neither completion nor an error
                        // notification.
                        if (outputFile != null) {
                            Log.i("RingtoneDownloadManager", "extract onSuccess: --" + outputFile.toString());

                            File desFile = new File(ringtonePath);

                            try {
                                FileUtils2.copyFile(outputFile, desFile);

                                notifyComplete(feed);
                                VideoUtils.insertAudioAsync(ringtonePath);

                            } catch (Exception e) {
                                e.printStackTrace();
                                notifyError(feed);
                            }
                        }
                    }

                    @Override
                    public void onClipFailed() {
                        notifyError(feed);
                    }

                    @Override
                    public void onProgress(float percent) {
                        notifyProgress(feed, percent);
                    }
                });
            } else {
                notifyError(feed);
            }
        }
    }

    /**
     * With a null listener nothing is stored, so only the global listeners hear about this feed
     * and getProgress stays -1.
     */
    private void registerRecord(Feed feed, Listener listener) {
        if (listener != null) {
            records.put(FeedUtils.getPhotoId(feed), new DownloadRecord(feed, listener));
        }
    }

    private void setRecordProgress(Feed feed, int progress) {
        // Without a record the download id is discarded.
        DownloadRecord record = records.get(FeedUtils.getPhotoId(feed));
        if (record != null) {
            record.progress = progress;
        }
    }

    private void removeRecord(Feed feed) {
        records.remove(FeedUtils.getPhotoId(feed));
    }

    public void addListener(Listener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void notifyStart(final Feed feed) {
        ThreadUtils3.post(new Runnable() {
            @Override
            public void run() {
                DownloadRecord record = records.get(FeedUtils.getPhotoId(feed));
                if (record != null) {
                    record.listener.onStart(feed);
                }
                for (Listener listener : listeners) {
                    listener.onStart(feed);
                }
            }
        });
    }

    void notifyComplete(Feed feed) {
        ThreadUtils3.post(() -> dispatchComplete(feed));
    }

    /**
     * The per-feed listener is called before the record is removed, and the global listeners
     * afterwards, so getProgress returns -1 once completion has been dispatched.
     */
    private void dispatchComplete(Feed feed) {
        DownloadRecord record = records.get(FeedUtils.getPhotoId(feed));
        if (record != null) {
            record.listener.onComplete(feed);
        }
        removeRecord(feed);
        for (Listener listener : listeners) {
            listener.onComplete(feed);
        }
    }

    void notifyError(Feed feed) {
        ThreadUtils3.post(() -> dispatchError(feed));
    }

    /**
     * The record is kept after an error, so getProgress still returns the stored download id.
     */
    private void dispatchError(Feed feed) {
        DownloadRecord record = records.get(FeedUtils.getPhotoId(feed));
        if (record != null) {
            record.listener.onError(feed);
        }
        for (Listener listener : listeners) {
            listener.onError(feed);
        }
    }

    void notifyProgress(Feed feed, float progress) {
        ThreadUtils3.post(() -> dispatchProgress(feed, progress));
    }

    private void dispatchProgress(Feed feed, float progress) {
        DownloadRecord record = records.get(FeedUtils.getPhotoId(feed));
        if (record != null) {
            record.listener.onProgress(feed, progress);
        }
        for (Listener listener : listeners) {
            listener.onProgress(feed, progress);
        }
    }

    /**
     * Returns the stored download id rather than a percentage: 0 for a record with no enqueued
     * download (the clipping path) and -1 when no record exists.
     */
    public int getProgress(Feed feed) {
        DownloadRecord record = records.get(FeedUtils.getPhotoId(feed));
        return record != null ? record.progress : -1;
    }

    private static final class InstanceHolder {
        static final RingtoneDownloadManager instance = new RingtoneDownloadManager();
    }

    /**
     * progress holds the download id set by setRecordProgress and is 0 until then.
     */
    private static class DownloadRecord {
        public int progress;
        public Feed feed;
        public Listener listener;

        DownloadRecord(Feed feed, Listener listener) {
            this.feed = feed;
            this.listener = listener;
        }
    }

    /**
     * All methods default to no-ops, so an implementation overrides only the events it needs.
     */
    public interface Listener {
        /**
         * 开始铃声下载
         */
        default void onStart(Feed photo) {
        }

        /**
         * 下载进度
         */
        default void onProgress(Feed photo, float progress) {
        }

        /**
         * 铃声下载完成
         */
        default void onComplete(Feed photo) {
        }

        /**
         * 铃声下载失败
         */
        default void onError(Feed photo) {
        }
    }
}
