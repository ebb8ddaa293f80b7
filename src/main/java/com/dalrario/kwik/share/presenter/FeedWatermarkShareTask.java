/*
 * Shares a bundle of feeds as watermarked files. Once the share permission is granted, it fetches
 * a short link, downloads each feed's media in order and watermarks each downloaded file. It then
 * hands the resulting share Uris, with the link text, to WhatsApp or to a multi-file send intent.
 * A progress dialog covers the chain, and cancelling it disposes the stored subscription.
 * showLoading must run before the chain subscribes, because doFinally dismisses the dialog it
 * creates.
 */
package com.dalrario.kwik.share.presenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.ProgressDialogFragment;
import com.dalrario.kwik.feedoperator.download.FeedDownloader;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.share.ShareAction;
import com.dalrario.kwik.module.impl.share.payload.ShareFeedBundle;
import com.dalrario.kwik.retrofit.urls.WebApiTools;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.fragment.SharePlatformDialogFragment;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.platform.PlatformShareFactory;
import com.dalrario.kwik.share.util.ShareFileUris;
import com.dalrario.kwik.share.util.ShareItem;
import com.dalrario.kwik.share.util.ShareLogListener;
import com.dalrario.kwik.share.util.ShortLinkFetcher;
import com.dalrario.kwik.share.util.SharingDialogFactory;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.FileProcessor;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.ClipboardUtil;
import com.dalrario.util.DialogUtils;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

public class FeedWatermarkShareTask extends BaseSharer<Feed> {

    private final ShareFeedBundle shareData;
    /**
     * Kept so the dialog's cancel listener can dispose the running chain; it is null before the
     * first share and after a cancel.
     */
    private Disposable disposable;
    private ProgressDialogFragment progressDialog;

    FeedWatermarkShareTask(HostActivity activity, ShareFeedBundle content) {
        super(activity, content.feeds.get(0));
        // The bundle's pageSize value seeds the platform id until onPlatformResult replaces it
        // with the chosen type.
        setPlatformId(content.pageSize);
        shareData = content;
        shareLogger.setStep(2);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onPlatformResult(int platformId, int type, ShareAction.ShareListener listener) {
        setPlatformId(type);
        PlatformShare platform = PlatformShareFactory.create(platformId, activity);
        shareLogger.setSource(type)
                .setPlatform(platform.getPlatformName());
        onPrepareShare(platform, null);
        // Granting the permission starts the chain; refusing it reports an error with the message
        // "no permission" through onPrepare.
        PermissionRequester.requestSharePermissionWithCallbacks(activity, () -> shareAfterPermission(platformId), () -> onPrepare(platform));
    }

    private void shareAfterPermission(int platformId) {
        startShare(platformId);
    }

    private void onPrepare(PlatformShare platform) {
        onError(platform, null, "no permission");
    }

    void startShare(int platformId) {
        showLoading();
        PlatformShare platform = PlatformShareFactory.create(platformId, activity);
        PlatformShare.ShareParams params = new PlatformShare.ShareParams();
        ShareLogListener logListener = new ShareLogListener(shareLogger, ShareItem.VIDEO.mValueId);
        // Downloads run on the async scheduler one after another via concatMap, so the paths keep
        // feed order. The paths are then re-emitted and watermarked one at a time, each result
        // becomes a share Uri, and the single Uri list is delivered on the main thread. doFinally
        // dismisses the dialog after success, error or disposal.
        disposable = ShortLinkFetcher.fetchShortLink(buildShareUrl(), logListener)
                .doOnNext(url -> {
                    // params.title keeps the bare link, and params.text keeps the formatted title
                    // that is later copied and shared.
                    logListener.onStart();
                    params.title = url;
                    params.text = buildTitle(url);
                })
                .flatMap(this::listFeeds)
                .observeOn(KwaiSchedulers.ASYNC)
                .concatMap(FeedWatermarkShareTask::downloadFeed)
                .collectInto(new ArrayList<String>(), (list, task) -> list.add(task.getPath()))
                .flatMapObservable(paths -> {
                    // Runs only after every download has been collected, so the log marks that
                    // phase finished before any watermarking starts.
                    logListener.onCallbackResult(true, null, null);
                    logListener.onComplete();
                    return Observable.fromIterable(paths);
                })
                .concatMap(this::createWatermark)
                .collectInto(new ArrayList<Uri>(), (list, path) -> list.add(toShareUri(path)))
                .observeOn(KwaiSchedulers.MAIN)
                .doOnDispose(() -> showShareError(logListener))
                .doFinally(this::dismissDialog)
                .subscribe(uris -> onShareSuccess(logListener, platform, params, platformId, uris),
                        e -> onShareError(platform, e));
    }

    /**
     * The short link only triggers the fan-out; its value is not read.
     */
    private Observable<Feed> listFeeds(String url) {
        return Observable.fromIterable(shareData.feeds);
    }

    /**
     * Only tasks whose isDone() is true pass the filter, so a feed that never emits a finished
     * task adds no path.
     */
    private static ObservableSource<DownloadTask> downloadFeed(Feed e) {
        Log.d("StatusFeedShare", "download feed: " + e);
        return FeedDownloader.downloadFeedMedia(e)
                .filter(FeedWatermarkShareTask::isDownloaded);
    }

    private static boolean isDownloaded(DownloadTask downloadTask) {
        return downloadTask.isDone();
    }

    private ObservableSource<String> createWatermark(String path) {
        Log.d("StatusFeedShare", "create watermark: " + path);
        return FileProcessor.addWatermark(activity, new File(path), null, null, 1);
    }

    /**
     * Runs when cancelShare disposes the chain.
     */
    private static void showShareError(ShareLogListener logListener) {
        ToastUtil.error(R.string.share_err);
        logListener.onCancel();
    }

    private void dismissDialog() {
        progressDialog.dismiss();
    }

    /**
     * The type argument is the platform id from startShare. The Uris are attached before the share
     * starts, so shareWithIntent sends the full list.
     */
    private void onShareSuccess(ShareLogListener logListener, PlatformShare platform, PlatformShare.ShareParams params, int type, ArrayList<Uri> uris) {
        Log.d("StatusFeedShare", "onsuccess");
        logListener.onErrorResult(true, null);
        onSuccess(platform, null);
        params.uris = uris;
        copyToClipboard(params.text);
        shareWithIntent(type, params);
    }

    private void onShareError(PlatformShare platform, Throwable e) {
        ToastUtil.error(R.string.share_err);
        onError(platform, null, Log.getStackTraceString(e));
        Log.d("StatusFeedShare", "onerror when final", e);
    }

    private void showLoading() {
        progressDialog = SharingDialogFactory.createSharingDialog();
        // Cancelling the dialog disposes the chain, which triggers doOnDispose and doFinally.
        progressDialog.setOnCancelListener(this::cancelShare);
        DialogUtils.showFragment(activity, progressDialog);
    }

    private void cancelShare(DialogInterface dialog) {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    private void copyToClipboard(String text) {
        ClipboardUtil.copy(text);
        ToastUtil.normal(R.string.copyed_to_clipboard);
    }

    private void shareWithIntent(int type, PlatformShare.ShareParams param) {
        if (type == R.id.platform_id_whatsapp) {
            PlatformShare share = PlatformShareFactory.create(type, activity);
            if (share.isAvailable()) {
                share.onShare(param, null);
                return;
            }
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TEXT, param.text);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, param.uris);
        startShare(intent, null);
    }

    /**
     * Resolves the Uri against the current top activity, not the stored activity.
     */
    private Uri toShareUri(String path) {
        return ShareFileUris.toShareUri(Activities.getTopActivity(), path);
    }

    private String buildTitle(String url) {
        return ResourceUtils.getFormattedString(R.string.share_status_title, url);
    }

    /**
     * With base URL B from buildUrl("photo", 4), the result is B with local=1, tab=status and
     * deviceId set to the device id, all appended as encoded query parameters.
     */
    private String buildShareUrl() {
        return Uri.parse(WebApiTools.buildUrl("photo", 4))
                .buildUpon()
                .appendQueryParameter("local", "1")
                .appendQueryParameter("tab", "status")
                .appendQueryParameter("deviceId", AppConfig.getDid())
                .toString();
    }

    @Override
    protected int defaultPlatformId() {
        return 0;
    }

    /**
     * Supplies no panel fragment of its own.
     */
    @Override
    protected SharePlatformDialogFragment createPanel() {
        return null;
    }
}
