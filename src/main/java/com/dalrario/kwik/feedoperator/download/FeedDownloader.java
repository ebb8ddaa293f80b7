/*
 * Downloads a feed's media file into app storage and returns an Observable of the download task,
 * observed on the main scheduler. downloadFeed uses the feed's video url, while downloadFeedMedia
 * uses the best CDN url and treats image sets as images. The file name is the last path segment of
 * the url.
 */
package com.dalrario.kwik.feedoperator.download;

import android.content.Context;
import android.text.TextUtils;

import com.dalrario.download.DownloadTask;
import com.dalrario.download.DownloadUtils;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.io.MediaTypeUtil;

import io.reactivex.Observable;

import java.io.File;

public final class FeedDownloader {

    public static Observable<DownloadTask> downloadFeed(Feed feed) {
        String url = FeedUtils.getVideoUrl(feed);
        return downloadUrl(url, false);
    }

    public static Observable<DownloadTask> downloadFeedMedia(Feed feed) {
        return downloadUrl(FeedUtils.getBestCdnUrl(feed).mUrl, FeedUtils.isImageSet(feed));
    }

    private static Observable<DownloadTask> downloadUrl(String url, boolean isImageFeed) {
        // An empty or null url yields an error Observable instead of throwing.
        if (TextUtils.isEmpty(url)) {
            return Observable.error(new IllegalArgumentException("Illegal argument"));
        }
        String[] parts = url.split(File.separator);
        if (parts.length < 1) {
            return Observable.error(new IllegalArgumentException("Illegal argument"));
        }
        String fileName = parts[parts.length - 1];
        if (isImageFeed) {
            // Image-set downloads without an image extension get ".jpg" appended.
            if (!MediaTypeUtil.isImage(fileName)) {
                fileName += ".jpg";
            }
        }
        Context context = Activities.getApplication();
        File baseDir = AppDirectories.getFilesDir();
        // files inside the private cache area go to the external cache instead
        if (isInCacheDir(context, baseDir)) {
            // The file goes into a directory with the same name under the external cache
            // directory.
            baseDir = new File(context.getExternalCacheDir(), baseDir.getName());
        }

        File destination = new File(baseDir, fileName);
        return DownloadUtils.download(url, destination).observeOn(AppSchedulers.main);
    }

    private static boolean isInCacheDir(Context context, File file) {
        // getCacheDir().getParent() is the app's private data directory, so any base directory
        // under it matches, not only the cache directory.
        return file.getAbsolutePath().startsWith(context.getCacheDir().getParent());
    }
}
