/*
 * Resolves a local file path for an audio message. fetchFilePath asks getFilePath, which looks up
 * the message's Uri in UriCache through getFileUri and returns its path, or an empty string when
 * nothing is cached. A non-empty path is emitted at once. Otherwise it returns an Observable that
 * downloads the message's source URL through DownloadManager on the MESSAGE scheduler, emits the
 * downloaded path once and completes, or fails with the download error.
 */
package com.dalrario.kwik.message.detail.file;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.kwai.imsdk.internal.download.DownloadManager;
import com.kwai.imsdk.internal.util.UriCache;
import com.kwai.imsdk.msg.AudioMsg;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class MessageFilePathLoader {
    public static Observable<String> fetchFilePath(final AudioMsg audioMsg) {
        // getFilePath is called a second time for the emitted value, so the cache is read twice.
        if (!TextUtils.isEmpty(getFilePath(audioMsg))) {
            return Observable.just(getFilePath(audioMsg));
        }
        // Nothing is downloaded until the Observable is subscribed, and each subscription starts
        // its own download.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                DownloadManager.getInstance().download(audioMsg, audioMsg.getSourceUrl(), true, true, new DownloadManager.DownloadCallback() {
                    @Override
                    public void onComplete(int taskId, String path) {
                        emitter.onNext(path);
                        emitter.onComplete();
                    }

                    @Override
                    public void onProgress(int taskId, int progress, int total) {
                        Log.d("MessageActivity", "task:" + taskId + " on progress:" + progress);
                    }

                    @Override
                    public void onError(int taskId, Throwable e) {
                        emitter.onError(e);
                    }
                });
            }
        }).subscribeOn(KwaiSchedulers.MESSAGE);
    }

    public static String getFilePath(AudioMsg audioMsg) {
        Uri fileUri = getFileUri(audioMsg);
        if (fileUri != null) {
            return fileUri.getPath();
        }
        // An empty string, not null, marks a missing cache entry, and fetchFilePath tests for it
        // with TextUtils.isEmpty.
        return "";
    }

    public static Uri getFileUri(AudioMsg audioMsg) {
        return UriCache.getInstance().getUri(audioMsg);
    }
}
