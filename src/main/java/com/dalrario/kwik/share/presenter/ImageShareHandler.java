/*
 * Shares an image request to Facebook, WhatsApp or the generic "more" target, with onPlatformStep
 * as the entry point since no panel is built. Facebook gets only a shortened link, sent as a text
 * intent. The other ids first need write-storage permission. The image is then downloaded into the
 * files directory and passed to WhatsApp or the more share. Nearly every failure reaches the
 * listener as a share_err exception with an empty map. The Facebook intent path is the exception:
 * its result listener passes errors and data through unchanged. loadingDialog is shared by the
 * show and hide steps, both of which run on the main thread.
 */
package com.dalrario.kwik.share.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrario.download.DownloadCallbackAdapter;
import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.ProgressDialogFragment;
import com.dalrario.kwik.module.impl.share.ShareAction.ShareListener;
import com.dalrario.kwik.module.impl.share.payload.ShareRequest;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.fragment.SharePlatformDialogFragment;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.platform.PlatformShare.ShareParams;
import com.dalrario.kwik.share.platform.PlatformShare.ShareResultListener;
import com.dalrario.kwik.share.platform.PlatformShareFactory;
import com.dalrario.kwik.share.platform2.FacebookPlatform;
import com.dalrario.kwik.share.platform2.MoreShare;
import com.dalrario.kwik.share.platform2.WhatsAppPlatform;
import com.dalrario.kwik.share.util.ShortLinkFetcher;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.io.FileExtensions;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.Collections;
import java.util.Map;

class ImageShareHandler extends BaseSharer<ShareRequest> {
    /**
     * Set by showLoadingDialog and dismissed by dismissLoadingDialog; a hide relies on an earlier
     * show.
     */
    private ProgressDialogFragment loadingDialog;

    ImageShareHandler(HostActivity activity, ShareRequest shareContent) {
        super(activity, shareContent);
    }

    @Override
    protected SharePlatformDialogFragment createPanel() {
        // No panel is built, so the caller must supply the platform through onPlatformStep.
        return null;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onPlatformStep(int platformId, ShareListener listener) {
        if (platformId == R.id.platform_id_facebook) {
            // An empty link fails at once, before any loading dialog is shown.
            if (TextUtils.isEmpty(shareContent.link)) {
                listener.onError(new Exception(Activities.getAppContext().getString(R.string.share_err)), Collections.emptyMap());
                return;
            }
            showLoading();
            // Loading stays visible while the link is shortened and is hidden first in the
            // callback. Success needs both the success flag and a non-empty link; anything else
            // becomes share_err.
            ShortLinkFetcher.fetchShortLink(shareContent.link, new ShortLinkFetcher.LinkCallback() {
                @Override
                public void onLinkResult(boolean success, Throwable error, String link) {
                    hideLoading();
                    if (success && !TextUtils.isEmpty(link)) {
                        shareToFacebook(listener, link);
                    } else {
                        listener.onError(new Exception(Activities.getAppContext().getString(R.string.share_err)), Collections.emptyMap());
                    }
                }
            }).subscribe(Functions.emptyConsumer());

        } else if (!PermissionChecker.isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The error consumer is empty, so if the permission request itself errors, the
            // listener is not called.
            PermissionChecker.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .subscribe(granted -> onPermissionResult(platformId, listener, granted), Functions.emptyConsumer());
        } else {
            downloadAndShare(platformId, listener);
        }
    }

    private void onPermissionResult(int platformId, ShareListener listener, Boolean granted) {
        // The Boolean is unboxed here, so the emitted value must be non-null.
        if (granted) {
            downloadAndShare(platformId, listener);
        } else {
            listener.onError(new Exception(Activities.getAppContext().getString(R.string.share_err)), Collections.emptyMap());
        }
    }

    private void downloadAndShare(int platformId, ShareListener listener) {
        showLoading();
        String rawSuffix = FileExtensions.getExtension(shareContent.downloadUrl);
        String suffix = '.' + rawSuffix;
        // The name is "share_img_" plus the URL's hash code and its extension, so "png" with hash
        // 17 gives "share_img_17.png"; the same URL reuses the same file.
        final File file = new File(AppDirectories.getFilesDir(), "share_img_" + shareContent.downloadUrl.hashCode() + suffix);

        DownloadTask.Builder builder = new DownloadTask.Builder(shareContent.downloadUrl);
        builder.setDirectory(file.getParent());
        builder.setFileName(file.getName());
        builder.setThreadCount(3);

        DownloadManager.getInstance().enqueue(builder, new DownloadCallbackAdapter() {
            @Override
            public void onSuccess(DownloadTask task) {
                DownloadManager.getInstance().remove(task);
                hideLoading();
                // Only the WhatsApp id goes to shareToWhatsApp; every other id, not just "more",
                // goes to shareToMore.
                if (platformId == R.id.platform_id_whatsapp) {
                    shareToWhatsApp(file, listener);
                } else {
                    shareToMore(file, listener);
                }
            }

            @Override
            public void onFailure(DownloadTask task, Throwable error) {
                // Reports the error, removes the task and hides loading; unlike the file flow, no
                // network toast is shown.
                listener.onError(new Exception(Activities.getAppContext().getString(R.string.share_err)), Collections.emptyMap());
                DownloadManager.getInstance().remove(task);
                hideLoading();
            }

            @Override
            public void onFinish(DownloadTask task) {
                // Hides the dialog here as well, so every outcome ends with a hide.
                super.onFinish(task);
                hideLoading();
            }
        });
    }

    @Override
    protected int defaultPlatformId() {
        return 0;
    }

    @Override
    public void onProgressChanged(float progress) {
    }

    @Override
    public void onPlatformResult(int platformId, int resultFrom, ShareListener listener) {

    }

    public void shareToWhatsApp(File genFile, ShareListener listener) {
        // The cast needs the factory to return a WhatsAppPlatform for this id; a null result is
        // reported as share_err.
        WhatsAppPlatform platform = (WhatsAppPlatform) PlatformShareFactory.create(R.id.platform_id_whatsapp, activity);
        if (platform == null) {
            listener.onError(new Exception(Activities.getAppContext().getString(R.string.share_err)), Collections.emptyMap());
            return;
        }
        ShareParams shareParams = new ShareParams();
        // The downloaded file is shared as is, along with the request's text.
        shareParams.text = shareContent.text;
        shareParams.file = genFile;

        // Results are reported with the fixed WhatsApp id and an empty map. The platform's own
        // error is replaced by share_err, and a cancel becomes onComplete.
        platform.shareImage(shareParams, new ShareResultListener() {
            @Override
            public void onSuccess(PlatformShare platform, Map<String, Object> data) {
                listener.onSuccess(R.id.platform_id_whatsapp, Collections.emptyMap());
            }

            @Override
            public void onError(Throwable throwable, Map<String, Object> data) {
                listener.onError(new Exception(Activities.getAppContext().getString(R.string.share_err)), Collections.emptyMap());
            }

            @Override
            public void onCancel(PlatformShare platform, Map<String, Object> data) {
                listener.onComplete(R.id.platform_id_whatsapp, Collections.emptyMap());
            }
        });
    }

    public void shareToMore(File genFile, ShareListener listener) {
        // The params are built before the factory check, and the file goes through shareFile
        // rather than shareImage.
        ShareParams shareParams = new ShareParams();
        shareParams.text = shareContent.text;
        shareParams.file = genFile;

        MoreShare moreShare = (MoreShare) PlatformShareFactory.create(R.id.platform_id_more, activity);
        if (moreShare == null) {
            listener.onError(new Exception(Activities.getAppContext().getString(R.string.share_err)), Collections.emptyMap());
            return;
        }

        // Maps results the same way as the WhatsApp path, but with the "more" id.
        moreShare.shareFile(shareParams, new ShareResultListener() {
            @Override
            public void onSuccess(PlatformShare platform, Map<String, Object> data) {
                listener.onSuccess(R.id.platform_id_more, Collections.emptyMap());
            }

            @Override
            public void onError(Throwable throwable, Map<String, Object> data) {
                listener.onError(new Exception(Activities.getAppContext().getString(R.string.share_err)), Collections.emptyMap());
            }

            @Override
            public void onCancel(PlatformShare platform, Map<String, Object> data) {
                listener.onComplete(R.id.platform_id_more, Collections.emptyMap());
            }
        });
    }

    private void shareToFacebook(ShareListener listener, String shortUrl) {
        final FacebookPlatform platform = (FacebookPlatform) PlatformShareFactory.create(R.id.platform_id_facebook, activity);
        if (platform == null) {
            listener.onError(new Exception(Activities.getAppContext().getString(R.string.share_err)), Collections.emptyMap());
            return;
        }

        // A plain-text ACTION_SEND carrying only the short URL. setPackage limits it to the
        // package the Facebook platform reports.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shortUrl);
        shareIntent.setPackage(platform.getPackageName());

        // Results are reported with the Facebook platform's id, not the callback's platform
        ShareResultListener resultListener = new ShareResultListener() {
            @Override
            public void onSuccess(PlatformShare share, Map<String, Object> data) {
                listener.onSuccess(platform.getPlatformId(), data);
            }

            @Override
            public void onError(Throwable throwable, Map<String, Object> data) {
                listener.onError(throwable, data);
            }

            @Override
            public void onCancel(PlatformShare share, Map<String, Object> data) {
                listener.onComplete(platform.getPlatformId(), data);
            }
        };

        // Hands the intent and the listener to the inherited startShare.
        startShare(shareIntent, resultListener);
    }

    private void showLoading() {
        ThreadUtils3.runOnMainThread(this::showLoadingDialog);
    }

    private void showLoadingDialog() {
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.setMessageResId(R.string.loading);
        // Shown through DialogUtils rather than straight through the fragment manager.
        DialogUtils.showFragment(activity, loadingDialog);
    }

    private void hideLoading() {
        ThreadUtils3.runOnMainThread(this::dismissLoadingDialog);
    }

    private void dismissLoadingDialog() {
        // Dismisses whichever dialog was created last.
        loadingDialog.dismiss();
    }
}
