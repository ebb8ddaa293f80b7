/*
 * Builds a shareable local file for a feed and reports each stage to a listener while a progress
 * dialog tracks it. startShare chains three stages: fetching a short link, getting the media file
 * (already on disk, from the video cache, or downloaded), and producing a watermarked copy unless
 * the file is flagged as already done. Each stage calls one of the ShareCallback methods, which
 * log and forward to the listener set by setListener. The dialog runs from 0 to 1000: the
 * short-link stage ticks up to 50, download fills 50 to 850 and watermarking 850 to 1000.
 * Cancelling the dialog disposes the chain, which then reports onCancel.
 */
package com.dalrario.kwik.share.util;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.util.Log;

import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.ProgressDialogFragment;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feedoperator.download.FeedDownloader;
import com.dalrario.kwik.media.export.WatermarkExporter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.util.FileProcessor;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.feedurl.FeedUrl;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.ThreadUtils3;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * Description: 下载fm，加水印，输出一个分享的文件
 */
public final class FeedShareFileGenerator implements ShareCallback {

    private static final String TAG = "FeedShareFileGenerator";

    private final HostActivity activity;

    private final Feed feed;
    private final String shareUrl;
    private final int shareType;

    /**
     * Created in showProgressDialog; every method that posts progress assumes startShare has
     * already run.
     */
    private ProgressDialogFragment progressDialog;

    private Disposable disposable;
    /**
     * Current value on the dialog's 0 to 1000 scale, written by the ticker and by both update
     * methods.
     */
    private int progress;

    /**
     * Only read when the dialog is shown, so setGenerating must be called before startShare to
     * have any effect.
     */
    private boolean generating;

    /**
     * Gates updateDownloadProgress: true from onShareStart until the dialog is dismissed, so late
     * download events never post to a closed dialog.
     */
    private boolean downloading;

    /**
     * An empty callback, so the forwarding methods can call the listener without null checks
     * before setListener.
     */
    private ShareCallback listener = new ShareCallback() {};


    /**
     * Adds 1 every 30 ms while the short link is fetched, so it reaches its cap of 50 after about
     * 1.5 s; onLinkResult or dismissal removes it earlier.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (progress < 50) {
                progress++;
                progressDialog.postProgress(progress, true);
                ThreadUtils3.postDelayed(progressTicker, 30);
            }
        }
    };

    public FeedShareFileGenerator(HostActivity activity, Feed feed, String shareUrl, int shareType) {
        this.activity = activity;
        this.feed = feed;
        this.shareUrl = shareUrl;
        this.shareType = shareType;
    }

    @SuppressLint("CheckResult")
    public void startShare() {
        showProgressDialog();
        // The dialog must exist before this chain starts because the short-link callbacks post to
        // it. The result is held 300 ms on the async scheduler, then delivered on the main thread,
        // and doFinally closes the dialog after success, error or dispose alike.
        disposable = shortenUrl(shareUrl)
                .flatMap(url -> prepareFile(url))
                .flatMap(feedUrl -> applyWatermark(feedUrl))
                .doOnDispose(this::handleDispose)
                .observeOn(KwaiSchedulers.ASYNC)
                .doOnNext(FeedShareFileGenerator::pauseBriefly)
                .observeOn(KwaiSchedulers.MAIN)
                .doFinally(this::dismissProgressDialog)
                .subscribe(this::onShareSuccess, this::onShareError);
    }

    private void showProgressDialog() {
        progressDialog = SharingDialogFactory.createSharingDialog();
        progressDialog.setSimulateProgress(getGenerating());
        progressDialog.setOnCancelListener((DialogInterface.OnCancelListener) dialog -> onCancelByUser(dialog));
        progressDialog.setOnDismissListener((DialogInterface.OnDismissListener) d -> onDialogDismissed(d));

        DialogUtils.showFragment(activity, progressDialog);
    }

    /**
     * Disposing runs handleDispose (which reports onCancel) and the dialog dismissal; clearing the
     * field makes a second cancel a no-op.
     */
    private void onCancelByUser(DialogInterface dialog) {
        if (disposable != null) {
            Log.d(TAG, "cancel by user");
            disposable.dispose();
            disposable = null;
        }
    }

    private void onDialogDismissed(DialogInterface dialog) {
        ThreadUtils3.removeCallbacks(progressTicker);
        downloading = false;
    }


    /**
     * The fetcher's start and result callbacks drive the ticker through this class's own onStart
     * and onLinkResult.
     */
    private Observable<String> shortenUrl(String url) {
        return ShortLinkFetcher.fetchShortLink(url, new ShortLinkFetcher.LinkCallback() {
            @Override
            public void onStart() {
                FeedShareFileGenerator.this.onStart();
            }

            @Override
            public void onLinkResult(boolean result, Throwable error, String url) {
                FeedShareFileGenerator.this.onLinkResult(result, error, url);
            }
        });

    }

    /**
     * The shortened url is not used here; the file source depends only on the feed and shareType.
     */
    private ObservableSource<FeedUrl> prepareFile(String url) {
        return createFileSource();
    }

    private void handleDispose() {
        onCancel();
    }

    /**
     * Runs on the async scheduler, so the sleep delays the result without blocking the main
     * thread.
     */
    private static void pauseBriefly(String feedUrl) throws InterruptedException {
        Thread.sleep(300);
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    private void onShareSuccess(String content) {
        onTextResult(true, content);
    }

    /**
     * A failure in any stage ends the share with onTextResult(false, null).
     */
    private void onShareError(Throwable error) {
        error.printStackTrace();
        onTextResult(false, (String) null);
    }

    /**
     * A file already on disk is used as is, with its path as the url and the watermark flag false,
     * and it moves the dialog straight to 850. VIDEO shares read from the video cache; every other
     * type downloads. Either way the outcome is reported through onCallbackResult.
     */
    private Observable<FeedUrl> createFileSource() {
        onShareStart();
        File bestFile = FeedUtils.getBestCdnFileOrEmpty(feed);
        Observable<FeedUrl> src;
        if (bestFile.exists()) {
            src = Observable.just(new FeedUrl(bestFile.getAbsolutePath(), false))
                    .doOnNext(this::onFileReady);
        } else if (shareType == ShareItem.VIDEO.mValueId) {
            src = createVideoCacheSource();
        } else {
            src = createDownloadSource();
        }

        return src.doOnError(this::onDownloadFailed)
                .doOnNext(this::onDownloadSucceeded);
    }

    private void onFileReady(FeedUrl feedUrl) {
        updateDownloadProgress(1f);
    }

    private void onDownloadFailed(Throwable throwable) {
        onCallbackResult(false, throwable, null);
    }

    private void onDownloadSucceeded(FeedUrl data) {
        onCallbackResult(true, null, data);
    }

    private Observable<FeedUrl> createVideoCacheSource() {
        return FeedVideoCache.getVideoForFeed(feed, null);
    }

    /**
     * GIF shares use downloadFeed and other types use downloadFeedMedia. Each progress event
     * updates the dialog, and only the completed task passes the filter.
     */
    private Observable<FeedUrl> createDownloadSource() {
        Observable<DownloadTask> download = (shareType == ShareItem.GIF.mValueId)
                ? FeedDownloader.downloadFeed(feed)
                : FeedDownloader.downloadFeedMedia(feed);

        return download.observeOn(KwaiSchedulers.MAIN)
                .doOnNext(this::onDownloadProgress)
                .filter(DownloadTask::isCompleted)
                .map(this::toDownloadResult);
    }

    private void onDownloadProgress(DownloadTask task) {
        // Example: 3 MB of 12 MB gives 0.25, which shows as 50 + 800 × 0.25 = 250.
        updateDownloadProgress((float) task.getDownloadedBytes() / (float) task.getTotalBytes());
    }

    private FeedUrl toDownloadResult(DownloadTask task) {
        // A true flag makes applyWatermark pass the downloaded path through without exporting.
        boolean watermark = false;
        if (shareType == ShareItem.GIF.mValueId) {
            // keep gif no watermark
            watermark = true;
        }
        // The url is left empty and the downloaded file goes in localPath, which applyWatermark
        // reads first.
        FeedUrl feedUrl = new FeedUrl("", watermark);
        feedUrl.localPath = task.getTargetFilePath();
        return feedUrl;
    }

    /**
     * Picks the output in order: the input path when the watermark flag is set, then an existing
     * non-empty watermark file next to the video, otherwise a fresh export into that file.
     */
    private Observable<String> applyWatermark(FeedUrl feedUrl) {
        onComplete();
        // A file that was already on disk comes with its path as the url and no local path.
        String path = feedUrl.localPath != null ? feedUrl.localPath : feedUrl.url;
        Observable<String> cachedSrc = null;
        if (feedUrl.watermark) {
            cachedSrc = Observable.just(path)
                    .doOnNext(this::onCachedFileReady);
        }

        File video = new File(path);
        File watermark = FileProcessor.getWatermarkFile(video);
        if (cachedSrc == null && watermark.exists() && watermark.length() > 0) {
            cachedSrc = Observable.just(watermark.getAbsolutePath())
                    .doOnNext(this::onWatermarkCompleted);
        }

        if (cachedSrc == null) {
            String title = ResourceUtils.getFormattedString(R.string.watermark_title);
            WatermarkExporter exporter = new WatermarkExporter(video, watermark, title, feed.mUser, false,
                    1);
            // Progress events before the exporter finishes only update the dialog. firstOrError
            // takes the first finished event and signals an error if the export completes without
            // one.
            cachedSrc = FileProcessor.exportWatermark(activity, exporter)
                    .observeOn(KwaiSchedulers.MAIN)
                    .doOnNext(this::updateWatermarkProgress)
                    .filter(op -> isWatermarkComplete(exporter, op))
                    .map(op -> getResultPath(watermark, op))
                    .firstOrError()
                    .toObservable();
        }

        // The watermark stage outcome goes to onErrorResult, true with no error on success.
        return cachedSrc.doOnError(this::onWatermarkError)
                .doOnNext(this::onCachedWatermarkReady);
    }

    private void onCachedFileReady(String path) {
        updateWatermarkProgress(1.0);
    }

    private void onWatermarkCompleted(String f) {
        updateWatermarkProgress(1.0);
    }

    private static boolean isWatermarkComplete(WatermarkExporter exporter, Double op) {
        return exporter.isFinished();
    }

    private static String getResultPath(File watermark, Double op) {
        return watermark.getAbsolutePath();
    }

    private void onWatermarkError(Throwable throwable) {
        onErrorResult(false, throwable);
    }

    private void onCachedWatermarkReady(String f) {
        onErrorResult(true, null);
    }

    /**
     * Maps 0 to 1 onto 850 to 1000; for example 0.5 gives 850 + 75 = 925.
     */
    private void updateWatermarkProgress(Double op) {
        progress = (int) (850 + 150 * op);
        Log.d(TAG, "update watermark progress: " + progress + ", " + op);
        progressDialog.postProgress(progress, true);
    }

    /**
     * Maps 0 to 1 onto 50 to 850; for example 0.5 gives 450. Calls are ignored unless downloading
     * is set.
     */
    public void updateDownloadProgress(float op) {
        if (!downloading) {
            return;
        }
        progress = (int) (50 + 800 * op);
        Log.d(TAG, "update download progress: " + progress + ", " + op);
        progressDialog.postProgress(progress, true);
    }

    public void setListener(ShareCallback lis) {
        listener = lis;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onCreateShortenUrlStart");
        // Starts the ticker that animates the dialog toward 50 while the link is fetched.
        ThreadUtils3.postDelayed(progressTicker, 30);
        listener.onStart();
    }

    @Override
    public void onLinkResult(boolean result, Throwable error, String url) {
        Log.d(TAG, "onCreateShortenUrlEnd: " + result + ", " + url);
        // Stops the ticker and jumps to 50 whether or not the link was obtained.
        ThreadUtils3.removeCallbacks(progressTicker);
        progressDialog.postProgress(50, true);
        listener.onLinkResult(result, error, url);
    }

    @Override
    public void onShareStart() {
        Log.d(TAG, "onDownloadStart");
        // Set before any file source emits, so the first download progress is shown.
        downloading = true;
        listener.onShareStart();
    }

    @Override
    public void onCallbackResult(boolean result, Throwable error, FeedUrl data) {
        if (data != null) {
            Log.d(TAG, "onDownloadEnd: " + result + ", " + data.localPath + ", " + data.watermark);
        } else {
            Log.d(TAG, "onDownloadEnd: " + result);
        }
        listener.onCallbackResult(result, error, data);
    }

    /**
     * Called at the start of applyWatermark, so it marks the start of the watermark stage, not the
     * end of the share.
     */
    @Override
    public void onComplete() {
        Log.d(TAG, "onWatermarkStart");
        listener.onComplete();
    }

    @Override
    public void onErrorResult(boolean result, Throwable error) {
        Log.d(TAG, "onWatermarkEnd: " + result);
        listener.onErrorResult(result, error);
    }

    /**
     * Final outcome of the whole share; on success the second argument carries the output file
     * path.
     */
    @Override
    public void onTextResult(boolean result, String error) {
        Log.d(TAG, "onSharePrepareEnd: " + result);
        listener.onTextResult(result, error);
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "onCanceled");
        listener.onCancel();
    }

    public boolean getGenerating() {
        return generating;
    }

    public void setGenerating(boolean generating) {
        this.generating = generating;
    }
}
