/*
 * Saves or downloads a feed's media for the user, asking for login first unless the experiment
 * flag allows downloads without it. With save set, the local file behind the feed's best CDN URL
 * is saved off the main thread through PhotoDownloadManager with a type label taken from its name;
 * otherwise FeedDownloadManager downloads the feed. Both branches then show the download-start
 * toast.
 */
package com.dalrario.kwik.status.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feedoperator.download.DownloadToastHelper;
import com.dalrario.kwik.feedoperator.download.FeedDownloadManager;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.profile.download.PhotoDownloadManager;
import com.dalrario.kwik.status.base.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.io.MediaTypeUtil;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

public final class StatusPreviewer {
    public static void preview(Context context, boolean save, Feed feed) {
        // After a successful login the callback calls preview again with the same arguments, so
        // the flag and login checks run once more and the toast shows only on that second pass.
        if (!ExperimentFlags.isDownloadWithoutLoginEnabled() && !Me.getInstance().isLoggedIn()) {
            String message = ResourceUtils.getString(R.string.download_to_login);
            ModuleLoader.getModule(LoginModuleBridge.class)
                    .login(context, 68, message, new ActivityResultCallback2() {
                        @Override
                        public void onResultOk(Intent data) {
                            StatusPreviewer.preview(context, save, feed);
                        }
                    });
            return;
        }

        if (save) {
            saveFeed(feed);
        } else {
            shareFeed(feed);
        }

        // Shown right after the save or download is started, before either has finished.
        DownloadToastHelper.showDownloadStartToast(context);
    }

    @SuppressLint("CheckResult")
    private static void saveFeed(Feed feed) {
        // Only a non-empty URL with a non-empty path is saved; otherwise nothing is saved, though
        // the toast still shows.
        String url = FeedUtils.getBestCdnUrl(feed).mUrl;
        if (!TextUtils.isEmpty(url)) {
            String path = Uri.parse(url).getPath();
            if (!TextUtils.isEmpty(path)) {
                Observable.just(true)
                        .doOnNext(o -> shareFile(path, o))
                        .subscribeOn(AppSchedulers.ioThread)
                        .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
            }
        }
    }

    private static void shareFile(String path, Boolean o) {
        PhotoDownloadManager.saveLocalFile(path, mimeTypeOf(path));
    }

    private static void shareFeed(final Feed feed) {
        FeedDownloadManager.getInstance().download(feed);
    }

    /**
     * Image is checked before GIF, so a name both checks accept gets "image"; anything else,
     * videos included, gets "high".
     */
    private static String mimeTypeOf(String path) {
        final String mimeType;
        if (MediaTypeUtil.isImage(path)) {
            mimeType = "image";
        } else if (MediaTypeUtil.isGif(path)) {
            mimeType = "gif";
        } else {
            mimeType = "high";
        }

        return mimeType;
    }
}
