/*
 * Sets a feed's sound as the device's default ringtone. setAsRingtone requests storage permission,
 * and prepareRingtone builds an Observable that emits true once the MP3 exists in the music
 * directory (already present, downloaded, or clipped from the video and copied) and false
 * otherwise. On true, writeRingtone inserts or updates the file's MediaStore audio row and makes
 * it the default ringtone. currentFeed holds the feed most recently prepared; writeRingtone
 * cancels rather than writes when another feed has replaced it, and progress for other feeds is
 * dropped. Registering a request also tries to stop pending work for the other recorded feeds.
 */
package com.dalrario.kwik.util.ringtone;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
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
import com.dalrario.kwik.model.UgcSound;
import com.dalrario.kwik.util.UgcClipUtils;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.io.FileUtils2;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class RingtoneSettingManager {
    /**
     * Keyed by photo id; success and cancel remove a record, while error keeps it.
     */
    private Map<String, DownloadRecord> records = new HashMap<>();
    private List<Listener> listeners = new ArrayList<>();
    /**
     * Compared with Objects.equals in writeRingtone but by reference in notifyProgress.
     */
    private Feed currentFeed;

    private RingtoneSettingManager() {
    }

    public static RingtoneSettingManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setAsRingtone(Feed feed, Listener listener) {
        HostActivity activity = Activities.getTopActivity();
        // Only a null activity stops the request here; a finishing activity is still used.
        if (activity == null) return;
        PermissionChecker.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> onRingtonePermission(feed, listener, permission), Functions.emptyConsumer());
    }

    private void onRingtonePermission(Feed feed, Listener listener, com.tbruyelle.rxpermissions2.Permission permission) {
        // prepareRingtone runs before notifyStart is posted, and start is notified even when
        // prepareRingtone returned early for a feed without a sound.
        if (permission.granted) {
            prepareRingtone(feed, listener);
            notifyStart(feed);
        }
    }

    private void prepareRingtone(Feed feed, Listener listener) {
        if (feed == null || feed.mPhoto == null || feed.mPhoto.mUgcSound == null) {
            return;
        }
        final UgcSound ugcSound = feed.mPhoto.mUgcSound;
        String soundUrl = FeedUtils.getAudioUrl(feed);

        // registerRecord cancels the other feeds' work before currentFeed is switched to this
        // feed.
        registerRecord(feed, listener);
        this.currentFeed = feed;
        Observable<Boolean> observable;
        // The extraction observable subscribes on KwaiSchedulers.scheduler; the download
        // observable has no subscribeOn, so its body runs on the calling thread.
        if (TextUtils.isEmpty(soundUrl)) {
            observable = createExtractObservable(feed);
        } else {
            observable = createDownloadObservable(feed, soundUrl,
                    RingtoneUtils.getSoundTitleWithId(ugcSound));
        }
        // observeOn makes onPrepared, and with it writeRingtone, run on KwaiSchedulers.scheduler.
        observable
                .observeOn(KwaiSchedulers.scheduler)
                .subscribe(isPrepared -> onPrepared(feed, ugcSound, isPrepared));
    }

    private void onPrepared(Feed feed, UgcSound ugcSound, Boolean isPrepared) {
        if (isPrepared) {

            Log.i("RingtoneSettingManager", "on-observer-complete: ");
            // The path is rebuilt from the same title used to create the download task, so it
            // points to the file the observable reported ready.
            writeRingtone(feed, RingtoneUtils.getRingtonePath(RingtoneUtils.getSoundTitleWithId(ugcSound))
                    , RingtoneUtils.getSoundTitleWithId(ugcSound));

        } else {
            notifyError(feed);
        }
    }

    void writeRingtone(final Feed feed, final String ringtonePath, final String title) {
        // A request that another feed has replaced ends as a cancel, so only the latest feed is
        // ever written as the ringtone.
        if (!Objects.equals(feed, currentFeed)) {
            notifyCancel(feed);
            return;
        }

        try {

            // The row is flagged as a ringtone only, not as notification, alarm or music.
            ContentValues values = new ContentValues();
            File file = new File(ringtonePath);
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, title);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            // The content URI is chosen from the file path, which selects the audio table for that
            // path's storage volume.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            Context context = Activities.getAppContext();

            // An existing row for this path is updated in place; otherwise any matching rows are
            // deleted and a new row is inserted. Any exception here, including from a null cursor,
            // ends in notifyError.
            Cursor cursor = context.getContentResolver().query(uri, null,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{ringtonePath}, null);

            Uri newUri;

            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                String id = cursor.getString(0);
                context.getContentResolver().update(uri, values,
                        MediaStore.MediaColumns.DATA + "=?", new String[]{ringtonePath});
                // The row's first column is parsed as the id and appended to the table URI to
                // address that row.
                newUri = ContentUris.withAppendedId(uri, Long.valueOf(id));
            } else {
                context.getContentResolver().delete(uri,
                        MediaStore.MediaColumns.DATA + "=?", new String[]{ringtonePath});
                newUri = context.getContentResolver().insert(uri, values);
            }
            // This writes a system setting; RingtoneUtils.requestWriteSettings is the helper that
            // obtains that permission, and a failure here is reported through the catch below.
            RingtoneManager.setActualDefaultRingtoneUri(context,
                    RingtoneManager.TYPE_RINGTONE, newUri);
            ToastUtil.normal(R.string.change_ringtone_success);
            notifySuccess(feed);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(feed);
        }
    }

    /**
     * Emits only onNext, never onComplete: true when the file exists or the download completes,
     * false on a download error or when offline. A cancelled download emits nothing and only posts
     * a cancel.
     */
    private Observable<Boolean> createDownloadObservable(final Feed feed, final String url, final String title) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                // An existing file emits true synchronously during subscribe, without any network
                // use.
                if (RingtoneUtils.fileExists(RingtoneUtils.getRingtonePath(title))) {
                    emitter.onNext(true);
                } else {
                    if (RingtoneUtils.checkNetworkAvailable()) {
                        final int id = DownloadManager.getInstance().enqueue(
                                RingtoneUtils.createDownloadTask(url, title),
                                new DownloadTaskBase() {
                                    @Override
                                    public void onComplete(DownloadTask task) throws IOException {
                                        super.onComplete(task);
                                        Log.i("RingtoneSettingManager", "on-download-complete: ");
                                        emitter.onNext(true);
                                    }

                                    @Override
                                    public void onError(DownloadTask task, Throwable error) {
                                        super.onError(task, error);
                                        emitter.onNext(false);
                                    }

                                    @Override
                                    public void onProgress(DownloadTask task, int currentSize, int totalSize) {
                                        super.onProgress(task, currentSize, totalSize);
                                        // Progress is a 0..1 fraction, for example 256 of 1024
                                        // bytes gives 0.25, and notifyProgress drops it unless
                                        // this feed is still currentFeed.
                                        notifyProgress(feed, (float) currentSize / totalSize);
                                    }

                                    @Override
                                    public void onCancel(DownloadTask task) {
                                        super.onCancel(task);
                                        notifyCancel(feed);
                                    }
                                });
                        // The download id is kept in the record's progress field so that
                        // cancelOtherRecords can cancel this download later.
                        setRecordProgress(feed, id);
                    } else {
                        emitter.onNext(false);
                    }
                }
            }
        });
    }

    private Observable<Boolean> createExtractObservable(final Feed feed) {
        // Clipping starts on KwaiSchedulers.scheduler rather than on the thread that called
        // setAsRingtone.
        return Observable.<Boolean>create(emitter -> extractAudio(feed, emitter))
                .subscribeOn(KwaiSchedulers.scheduler);
    }

    private void extractAudio(final Feed feed, final ObservableEmitter<Boolean> emitter) {

        RingtoneUtils.buildUgcMusic(feed);
        final String ringtonePath = RingtoneUtils.getRingtonePath(
                RingtoneUtils.getSoundTitleWithId(feed.mPhoto.mUgcSound));
        // Same existence check as the download path, since both use getRingtonePath on the same
        // title.
        if (RingtoneUtils.fileExists(ringtonePath)) {
            emitter.onNext(true);
        } else {
            if (RingtoneUtils.checkNetworkAvailable()) {
                UgcClipUtils.clip(RingtoneUtils.buildUgcMusic(feed), new UgcClipUtils.ClipCallback() {
                    @Override
                    public void onClipped(File outputFile) {
                        Log.i("RingtoneSettingManager", "extract onSuccess: --" + outputFile.toString());
                        File desFile = new File(ringtonePath);

                        try {
                            // The clip output is copied to the ringtone location; true is emitted
                            // only after the copy succeeds.
                            FileUtils2.copyFile(outputFile, desFile);
                            Log.i("RingtoneSettingManager", "copyFile onSuccess: --" + desFile.toString());
                            emitter.onNext(true);

                        } catch (Exception e) {
                            e.printStackTrace();

                            emitter.onNext(false);

                        }
                    }

                    @Override
                    public void onClipFailed() {
                        Log.i("RingtoneSettingManager", " clipAudio--fail");
                        emitter.onNext(false);
                    }

                    @Override
                    public void onProgress(float percent) {
                        notifyProgress(feed, percent);
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled clip posts a cancel and emits nothing, so writeRingtone is
                        // never reached.
                        notifyCancel(feed);
                    }
                });
            } else {
                emitter.onNext(false);
            }
        }
    }

    private void registerRecord(Feed feed, Listener listener) {
        // Cancelling runs before the new record is stored, and entries with this feed's photo id
        // are skipped anyway.
        cancelOtherRecords(feed);
        if (listener != null) {
            records.put(FeedUtils.getPhotoId(feed), new DownloadRecord(feed, listener));
        }
    }

    private void setRecordProgress(Feed feed, int progress) {
        DownloadRecord record = records.get(FeedUtils.getPhotoId(feed));
        if (record != null) {
            record.progress = progress;
        }
    }

    void removeRecord(Feed feed) {
        records.remove(FeedUtils.getPhotoId(feed));
    }

    // Stops the work still pending for every other feed.
    private void cancelOtherRecords(Feed feed) {
        Set<Map.Entry<String, DownloadRecord>> entries = records.entrySet();
        for (Map.Entry<String, DownloadRecord> entry : entries) {
            // A request for the same photo does not cancel its own earlier record.
            if (Objects.equals(FeedUtils.getPhotoId(feed), entry.getKey())) {
                continue;
            }
            // The branch is chosen by the new feed's audio URL: when it is empty, the clip built
            // for the other entry's feed is cancelled.
            if (TextUtils.isEmpty(FeedUtils.getAudioUrl(feed))) {
                UgcClipUtils.cancel(RingtoneUtils.buildUgcMusic(entry.getValue().feed));

            } else {
                // Compares RingtoneDownloadManager's stored id for that feed (-1 without a record)
                // with this record's download id. If both are 42, only a cancel is posted and the
                // download keeps running; if they differ, DownloadManager.cancel(42) is called
                // with this record's id.
                int downloadId = RingtoneDownloadManager.getInstance().getProgress(entry.getValue().feed);
                if (downloadId == entry.getValue().progress) {
                    notifyCancel(entry.getValue().feed);
                } else {
                    DownloadManager.getInstance().cancel(entry.getValue().progress);
                }
            }
        }
    }

    public void addListener(Listener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    void notifySuccess(Feed feed) {
        ThreadUtils3.post(() -> dispatchSuccess(feed));
    }

    /**
     * The per-feed listener runs before the record is removed, and the global listeners after.
     */
    private void dispatchSuccess(Feed feed) {
        DownloadRecord record = records.get(FeedUtils.getPhotoId(feed));
        if (record != null) {
            record.listener.onSuccess(feed);
        }
        removeRecord(feed);
        for (Listener listener : listeners) {
            listener.onSuccess(feed);
        }
    }

    void notifyError(Feed feed) {
        ThreadUtils3.post(() -> dispatchError(feed));
    }

    /**
     * The record is kept after an error.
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

    void notifyCancel(Feed feed) {
        ThreadUtils3.post(() -> dispatchCancel(feed));
    }

    /**
     * Removing the record means later events for this feed reach only the global listeners.
     */
    private void dispatchCancel(Feed feed) {
        DownloadRecord record = records.get(FeedUtils.getPhotoId(feed));
        if (record != null) {
            record.listener.onCancel(feed);
        }
        removeRecord(feed);

        for (Listener listener : listeners) {
            listener.onCancel(feed);
        }
    }

    void notifyStart(Feed feed) {
        ThreadUtils3.post(() -> dispatchStart(feed));
    }

    private void dispatchStart(Feed feed) {
        DownloadRecord record = records.get(FeedUtils.getPhotoId(feed));
        if (record != null) {
            record.listener.onStart(feed);
        }
        for (Listener listener : listeners) {
            listener.onStart(feed);
        }
    }

    void notifyProgress(Feed feed, float progress) {
        // Reference comparison, so progress for any feed other than the exact currentFeed object
        // is dropped before it is posted.
        if (feed != currentFeed) return;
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

    private static final class InstanceHolder {
        static final RingtoneSettingManager instance = new RingtoneSettingManager();
    }

    private static class DownloadRecord {
        /**
         * Holds the download id stored by setRecordProgress; it stays 0 on the clipping path.
         */
        public int progress;
        public Feed feed;
        public Listener listener;

        DownloadRecord(Feed feed, Listener listener) {
            this.feed = feed;
            this.listener = listener;
        }
    }

    public interface Listener {
        /**
         * All methods default to no-ops, so an implementation overrides only the events it needs.
         */
        default void onStart(Feed photo) {

        }

        default void onProgress(Feed photo, float progress) {

        }

        default void onSuccess(Feed photo) {

        }

        default void onError(Feed photo) {

        }

        default void onCancel(Feed photo) {

        }

    }
}
