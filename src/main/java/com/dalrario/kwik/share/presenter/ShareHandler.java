/*
 * Runs the link-based share flow for a platform chosen from the panel and leaves content-specific
 * pieces to subclasses. onPlatformResult resolves a PlatformShare, then either delegates typed
 * platforms to shareWithInfo or builds a link, logs it and starts sharing if the target app is
 * installed. startShare shows a progress dialog and fetches a short link through ShortLinkFetcher.
 * It rewrites the title and text with that link, then notifies the listener and hands the params
 * to fillParams. The dialog and the subscription are kept in fields so that cancelling the dialog
 * can dispose the pending request.
 */
package com.dalrario.kwik.share.presenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.ProgressDialogFragment;
import com.dalrario.kwik.module.impl.share.ShareAction;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.platform.PlatformShareFactory;
import com.dalrario.kwik.share.platform.TypedPlatformShare;
import com.dalrario.kwik.share.util.ShortLinkFetcher;
import com.dalrario.kwik.share.util.SharingDialogFactory;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.ClipboardUtil;
import com.dalrario.util.DialogUtils;

import io.reactivex.internal.functions.Functions;

abstract class ShareHandler<T> extends BaseSharer<T> {

    /**
     * Created in showDialog and dismissed when the short-link stream ends. It is always set before
     * dismissDialog runs from startShare.
     */
    private ProgressDialogFragment dialog;
    /**
     * Short-link subscription. cancelRequest disposes it and clears it, so a second cancel does
     * nothing.
     */
    private io.reactivex.disposables.Disposable disposable;

    ShareHandler(HostActivity activity, T t) {
        super(activity, t);
    }

    @Override
    public void onPlatformResult(final int platformTag, final int platformId, final ShareAction.ShareListener listener) {
        shareInternal(platformTag, platformId, listener);
    }

    private void shareInternal(int platformTag, final int platformId, final ShareAction.ShareListener listener) {
        // The platform id is recorded before any early return, so it is set even when no share
        // happens.
        setPlatformId(platformId);
        final PlatformShare platformShare = PlatformShareFactory.create(platformTag, activity);
        // A missing platform or missing content ends the share silently, with no toast and no
        // error callback.
        if (null == platformShare || null == shareContent)
            return;
        if (platformShare instanceof TypedPlatformShare) {
            // Typed platforms skip link building, logging and the install check here, because the
            // subclass handles the whole share.
            shareWithInfo((TypedPlatformShare) platformShare);
        } else {
            // The literal share_link is passed as the origin link. The resulting link is used for
            // logging and for the error report when the app is missing.
            String link = buildLink(platformShare, "share_link");
            onPrepareShare(platformShare, link);
            if (platformShare.isAvailable()) {
                startShare(platformShare, listener);
            } else {
                ToastUtil.error(R.string.share_not_install);
                onError(platformShare, link, "app not install");
            }
        }
    }

    protected abstract void shareWithInfo(TypedPlatformShare platformShare);

    @SuppressLint("CheckResult")
    private void startShare(final PlatformShare platformShare, final ShareAction.ShareListener listener) {
        // The dialog must exist before subscribing, because doFinally dismisses it and its cancel
        // listener disposes the stored subscription.
        showDialog();
        final String originLink = buildLink(platformShare, "share_link");
        // At first the long link fills the title and the description fills the url field. The
        // short-link callback below then replaces the title and sets the text.
        final PlatformShare.ShareParams shareParams = new PlatformShare.ShareParams()
                .setData(shareContent)
            .setUrl(getDescription()).setTitle(originLink).setSubject(getSubtitle());

        // Cancelling the dialog disposes this subscription, which runs onShareCancel through
        // doOnDispose. doFinally dismisses the dialog after completion, error or disposal, and
        // errors are only printed.
        disposable = ShortLinkFetcher.fetchShortLink(originLink, new ShortLinkFetcher.LinkCallback() {
            @Override
            public void onLinkResult(boolean success, Throwable throwable, String link) {
                shareLogger.setUrl(link);

                // shareParams is the same object later passed to onShareSuccess. The title and
                // text written here are therefore what fillParams and the clipboard copy use.
                shareParams.setTitle(link);
                shareParams.setText(buildTitle(link));
            }

            @Override
            public void onStart() {
                shareLogger.startShortenUrl();
            }

        }).doOnNext(link -> onShareSuccess(listener, platformShare, shareParams, link))
        .doOnDispose(() -> onShareCancel(platformShare, originLink))
        .doFinally(this::dismissDialog).subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
    }

    private void onShareSuccess(ShareAction.ShareListener listener, PlatformShare platformShare, PlatformShare.ShareParams shareParams, String link) {
        // The listener is optional. It receives the platform id with a null second argument before
        // logging and the platform hand-off.
        if (null != listener) {
            listener.onSuccess(platformShare.getPlatformId(), null);
        }
        onSuccess(platformShare, link);
        fillParams(platformShare, shareParams);
        // When the platform cannot attach the title, the built text is copied to the clipboard so
        // the user can paste it, and a toast says so.
        if (!platformShare.isAttachTitleEnabled()) {
            ClipboardUtil.copyText(shareParams.text);
            ToastUtil.normal(R.string.copyed_to_clipboard);
        }
    }

    private void onShareCancel(PlatformShare platformShare, String link) {
        onCancel(platformShare, link);
    }

    private void dismissDialog() {
        dialog.dismiss();
    }

    private void showDialog() {
        dialog = SharingDialogFactory.createSharingDialog();
        dialog.setOnCancelListener(this::cancelRequest);
        DialogUtils.showFragment(activity, dialog);
    }

    private void cancelRequest(DialogInterface dialog) {
        if (null != disposable) {
            disposable.dispose();
            disposable = null;
        }
    }

    protected abstract String buildLink(PlatformShare platformShare, String originLink);
    protected abstract void fillParams(PlatformShare platformShare, PlatformShare.ShareParams shareParams);

    protected abstract String getSubtitle();
    protected abstract String getDescription();
    protected abstract String buildTitle(String title);

    @Override
    protected void onPrepareShare(PlatformShare platShare, String link){
        // Logs the platform name, link and source id before the base class does its own
        // preparation.
        shareLogger.setPlatform(platShare.getPlatformName()).setUrl(link).setSource(getPlatformId());
        super.onPrepareShare(platShare, link);
    }
}
