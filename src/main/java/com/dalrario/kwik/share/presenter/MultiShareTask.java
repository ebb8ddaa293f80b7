/*
 * Shares the files listed in a bundle's names. Once the share permission is granted, it fetches a
 * short link and copies every file into the movies directory under a uvideo_ prefix. It turns each
 * copy into a share Uri and sends the list, with the link text, to WhatsApp or to a multi-file
 * send intent. onPrepare skips the platform panel and goes straight to the "more" platform. A
 * progress dialog covers the chain, and showLoading must run before subscribing so that doFinally
 * can dismiss it.
 */
package com.dalrario.kwik.share.presenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.ProgressDialogFragment;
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
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.ClipboardUtil;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.io.FileUtils2;
import com.dalrario.util.io.MediaDirectory;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

public class MultiShareTask extends BaseSharer<ShareFeedBundle> {

    private ProgressDialogFragment progressDialog;
    /**
     * Subscription of the running chain, kept for cancelShare; it is null before the first share
     * and after a cancel.
     */
    private Disposable disposable;

    MultiShareTask(HostActivity activity, ShareFeedBundle content) {
        super(activity, content);
        shareLogger.setStep(2);
    }

    @Override
    protected int defaultPlatformId() {
        return shareContent.pageSize;
    }

    @Override
    public void onPrepare(ShareAction.ShareListener listener) {
        // No panel is shown; the flow enters the platform step as if "more" had been picked.
        onPlatformStep(R.id.platform_id_more, listener);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onPlatformResult(int platformId, int type, ShareAction.ShareListener listener) {
        setPlatformId(type);
        PlatformShare platform = PlatformShareFactory.create(platformId, activity);
        shareLogger.setSource(type)
                .setPlatform(platform.getPlatformName());
        onPrepareShare(platform, null);
        // Granting the permission starts the chain. Refusing it reports the error "no permission"
        // through the onPrepare(PlatformShare) overload below, which is separate from
        // onPrepare(listener).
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
        // The short link fills params.text, then buildUriList copies and converts every file and
        // emits one Uri list, which onShareSuccess receives on the main thread. Disposal logs a
        // cancel, and doFinally dismisses the dialog in every outcome.
        disposable = ShortLinkFetcher.fetchShortLink(buildShareUrl(), logListener)
                .doOnNext(url -> setShareUri(params, url))
                .flatMap(this::fetchFeedUris)
                .observeOn(KwaiSchedulers.MAIN)
                .doOnDispose(() -> releaseShareItem(logListener))
                .doFinally(this::dismissDialog)
                .subscribe(uris -> onShareSuccess(params, platform, platformId, uris),
                        e -> onShareError(platform, e));
    }

    private void setShareUri(PlatformShare.ShareParams params, String url) {
        String text = buildTitle(url);
        params.setText(text);
    }

    /**
     * The link has already been used by setShareUri; only its arrival triggers building the list.
     */
    private ObservableSource<ArrayList<Uri>> fetchFeedUris(String url) {
        return buildUriList();
    }

    private static void releaseShareItem(ShareLogListener logListener) {
        logListener.onCancel();
    }

    private void dismissDialog() {
        progressDialog.dismiss();
    }

    /**
     * The text is copied to the clipboard and success is reported before sending. WhatsApp is used
     * directly only if available; otherwise a send-multiple intent carries the text and all Uris.
     */
    private void onShareSuccess(PlatformShare.ShareParams params, PlatformShare share, int type, ArrayList<Uri> uris) {
        params.uris = uris;
        ClipboardUtil.copy(params.text);
        ToastUtil.normal(R.string.copyed_to_clipboard);
        onSuccess(share, params.title);
        if (type == R.id.platform_id_whatsapp && share.isAvailable()) {
            share.onShare(params, null);
        } else {
            sendMultiple(params, null);
        }
    }

    /**
     * Unlike the watermark task, no toast is shown here; only the stack trace is reported.
     */
    private void onShareError(PlatformShare share, Throwable e) {
        onError(share, null, Log.getStackTraceString(e));
    }

    private void showLoading() {
        progressDialog = SharingDialogFactory.createSharingDialog();
        progressDialog.setOnCancelListener(this::cancelShare);
        DialogUtils.showFragment(activity, progressDialog);
    }

    private void cancelShare(DialogInterface dialog) {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Names are processed in order on the async scheduler and collected into one list that is
     * emitted once; an empty names list yields one empty list.
     */
    private Observable<ArrayList<Uri>> buildUriList() {
        return Observable.fromIterable(shareContent.names)
                .observeOn(KwaiSchedulers.ASYNC)
                .map(this::cacheFileUri)
                .collectInto(new ArrayList<Uri>(), ArrayList::add).toObservable();
    }

    /**
     * Protected so subclasses can change the fallback send; the listener is passed on to
     * startShare.
     */
    protected void sendMultiple(PlatformShare.ShareParams params, PlatformShare.ShareResultListener l) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TEXT, params.text);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, params.uris);
        startShare(intent, l);
    }

    /**
     * Runs on the async scheduler. Two paths with the same file name in different folders, such as
     * /a/x.mp4 and /b/x.mp4, map to the same target uvideo_x.mp4.
     */
    private Uri cacheFileUri(String path) {
        // The target is "uvideo_" plus the file name of the path. "a.mp4" and "/x/a.mp4" both
        // become <Movies>/uvideo_a.mp4.
        String target = MediaDirectory.getMoviesDirectory().getAbsolutePath()
                + File.separator + "uvideo_" + new File(path).getName();
        File targetFile = new File(target);
        FileUtils2.copyFile(new File(path), targetFile);
        return ShareFileUris.toShareUri(Activities.getTopActivity(), targetFile.getAbsolutePath());
    }

    private String buildTitle(String url) {
        return ResourceUtils.getFormattedString(R.string.share_status_title, url);
    }

    /**
     * Builds the base photo URL with local=1, tab=status and the device id appended as encoded
     * query parameters.
     */
    private String buildShareUrl() {
        return Uri.parse(WebApiTools.buildUrl("photo", 4))
                .buildUpon()
                .appendQueryParameter("local", "1")
                .appendQueryParameter("tab", "status")
                .appendQueryParameter("deviceId", AppConfig.getDid())
                .toString();
    }

    /**
     * Supplies no panel fragment.
     */
    @Override
    protected SharePlatformDialogFragment createPanel() {
        return null;
    }
}
