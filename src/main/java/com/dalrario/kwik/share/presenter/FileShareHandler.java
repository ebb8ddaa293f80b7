/*
 * Downloads a shared image or video and sends it to the platform the user picks. The panel lists
 * the payload's platform codes. When a platform is picked, onPlatformResult asks for share
 * permission. downloadAndShare then fetches the media into the app files directory. shareFile
 * copies that file into the movies directory and builds the text, shortening the link when one is
 * given. doShare hands the result to the platform's image or video share. The loadingDialog field
 * is the one piece of state the show and hide steps share, and both steps are posted to the main
 * thread.
 */
package com.dalrario.kwik.share.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dalrario.download.DownloadCallbackAdapter;
import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.ProgressDialogFragment;
import com.dalrario.kwik.module.impl.share.PlatformMapper;
import com.dalrario.kwik.module.impl.share.ShareAction.ShareListener;
import com.dalrario.kwik.module.impl.share.payload.PlatformShareParams;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.fragment.SharePlatformDialogFragment;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.platform.PlatformShare.ShareParams;
import com.dalrario.kwik.share.platform.PlatformShare.ShareResultListener;
import com.dalrario.kwik.share.platform.PlatformShareFactory;
import com.dalrario.kwik.share.util.ShortLinkFetcher;
import com.dalrario.kwik.share.util.SharePlatformHelper;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.io.FileExtensions;
import com.dalrario.util.io.FileUtils2;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class FileShareHandler extends BaseSharer<PlatformShareParams> {

    /**
     * Holds the dialog created by the latest showLoadingDialog call and is read by
     * dismissLoadingDialog, so a hide needs an earlier show to have run first.
     */
    private ProgressDialogFragment loadingDialog;

    FileShareHandler(HostActivity activity, PlatformShareParams shareContent) {
        super(activity, shareContent);
    }

    @Override
    protected SharePlatformDialogFragment createPanel() {
        // Codes that PlatformMapper maps to 0 are dropped and the payload order is kept, so three
        // codes with one unmapped give a two-entry panel.
        List<Integer> platforms = new ArrayList<>();
        for (String platform : shareContent.platforms) {
            int resId = PlatformMapper.getPlatformIdByCode(platform);
            if (resId != 0) {
                platforms.add(resId);
            }
        }
        return SharePlatformHelper.createFragment(platforms);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onPlatformResult(final int platformId, int resultFrom, final ShareListener listener) {
        // The first callback runs when permission is granted and the second when it is refused;
        // resultFrom is not used.
        PermissionRequester.requestSharePermissionWithCallbacks(
                activity,
                () -> retryShare(platformId, listener),
                () -> notifyError(listener)
        );
    }

    private void retryShare(int platformId, ShareListener listener) {
        downloadAndShare(platformId, listener);
    }

    private static void notifyError(ShareListener listener) {
        // The listener gets an exception carrying the localized share_err text, plus an empty data
        // map.
        listener.onError(new Exception(Activities.getAppContext().getString(R.string.share_err)), Collections.emptyMap());
    }

    private void downloadAndShare(int platformId, ShareListener listener) {
        final PlatformShare share = PlatformShareFactory.create(platformId, activity);
        // In this case the method returns quietly: no loading is shown and the listener is never
        // called.
        if (share == null || shareContent == null) {
            return;
        }
        showLoading();
        // The local name is the hash code of the source URL plus its extension, so the same URL
        // always maps to the same path. A hash of -42 with extension "mp4" gives "-42.mp4". The
        // char '.' joins as text because the other operand is a String.
        String rawSuffix = FileExtensions.getExtension(getShareText());
        String suffix = '.' + rawSuffix;
        File file = new File(AppDirectories.getFilesDir(), getShareText().hashCode() + suffix);

        DownloadTask.Builder builder = new DownloadTask.Builder(getShareText());
        // Directory and name are taken from the File so the download lands at exactly that path.
        builder.setDirectory(file.getParent());
        builder.setFileName(file.getName());
        builder.setThreadCount(3);

        DownloadManager.getInstance().enqueue(builder, new DownloadCallbackAdapter() {
            @Override
            public void onSuccess(DownloadTask task) {
                // The task is removed before sharing, and the shared path is the one the task
                // reports.
                DownloadManager.getInstance().remove(task);
                hideLoading();
                shareFile(share, task.getFilePath(), listener);
            }

            @Override
            public void onFailure(DownloadTask task, Throwable error) {
                // The listener is told about the failure first and cleanup follows; the network
                // toast appears only when no network is available.
                listener.onError(new Exception(Activities.getAppContext().getString(R.string.share_err)), Collections.emptyMap());
                DownloadManager.getInstance().remove(task);
                hideLoading();
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtil.error(R.string.network_failed_tip);
                }
            }

            @Override
            public void onFinish(DownloadTask task) {
                super.onFinish(task);
                // Hides the dialog here as well, so success and failure both end with a hide.
                hideLoading();
            }
        });
    }

    @Override
    protected int defaultPlatformId() {
        return 0;
    }

    void shareFile(final PlatformShare share, String path, final ShareListener listener) {
        // These early exits report through the inherited onError, not through the listener passed
        // in, so that listener hears nothing in these cases.
        if (!share.isAvailable()) {
            ToastUtil.error(R.string.share_not_install);
            onError(null, null, "app not install");
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            onError(null, null, "file not exist");
            return;
        }
        final ShareParams shareParams = new ShareParams();
        // The copy in the movies directory is what gets shared, while the downloaded file stays
        // where it is. The url field carries the description, not the link.
        shareParams.file = copyToShareDir(file);
        shareParams.url = shareContent.description;

        if (!TextUtils.isEmpty(shareContent.link)) {
            // With a link, the text is the title, two spaces, then the shortened link. The result
            // arrives through the subscriber because the callback argument is null.
            ShortLinkFetcher.fetchShortLink(shareContent.link, null).subscribe(new Consumer<String>() {
                @Override
                public void accept(String link) {
                    shareParams.text = shareContent.title + "  " + link;
                    doShare(share, shareParams, listener);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    // Fall back to the original link when shortening fails
                    shareParams.text = shareContent.title + "  " + shareContent.link;
                    doShare(share, shareParams, listener);
                }
            });
        } else {
            // With no link, the text is just the title.
            shareParams.text = shareContent.title;
            doShare(share, shareParams, listener);
        }
    }

    private void doShare(PlatformShare share, ShareParams shareParams, ShareListener listener) {
        // TextUtils.equals tolerates null, so a null or any other type goes to shareVideo; only
        // "image" goes to shareImage.
        if (TextUtils.equals(shareContent.type, "image")) {
            share.shareImage(shareParams, new ShareCallback(listener));
        } else {
            share.shareVideo(shareParams, new ShareCallback(listener));
        }
        // The log reports success as soon as the platform call returns; the listener hears only
        // what ShareCallback later reports.
        onSuccess(share, "");
    }

    // Copies the downloaded file into the movies directory under a shareable name
    private File copyToShareDir(File file) {
        // The name is "uvideo__", then the country code, "_", then the file name. For example "US"
        // and "123.mp4" give "uvideo__US_123.mp4"; an empty country gives "uvideo___123.mp4".
        File copyfile = new File(AppDirectories.getMoviesDir(), "uvideo__" + Locale.getDefault().getCountry() + "_" + FileExtensions.getFileName(file.getPath()));
        FileUtils2.copyFile(file, copyfile);
        return copyfile;
    }

    /**
     * Adapts platform results to the ShareListener. Success is reported with the platform's id,
     * errors pass through unchanged, and a cancel is reported as onComplete. A null listener makes
     * every callback a no-op.
     */
    private class ShareCallback implements ShareResultListener {
        private ShareListener callback;

        ShareCallback(ShareListener callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(PlatformShare platform, Map<String, Object> data) {
            // A success with a null platform is dropped, because no id can be reported.
            if (callback != null && platform != null) {
                callback.onSuccess(platform.getPlatformId(), data);
            }
        }

        @Override
        public void onError(Throwable throwable, Map<String, Object> data) {
            if (callback != null) {
                callback.onError(throwable, data);
            }
        }

        @Override
        public void onCancel(PlatformShare share, Map<String, Object> data) {
            if (callback != null) {
                // Falls back to id 0 when the platform is null, so onComplete still fires.
                int id = 0;
                if (share != null) {
                    id = share.getPlatformId();
                }
                callback.onComplete(id, data);
            }
        }
    }

    private void showLoading() {
        // Posted to the main thread, so it can be called from the download callbacks whatever
        // thread they run on.
        ThreadUtils3.runOnMainThread(this::showLoadingDialog);
    }

    private void showLoadingDialog() {
        // A new dialog is created on each call and replaces the one held in the field.
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.setMessageResId(R.string.loading);
        loadingDialog.show(activity.getSupportFragmentManager(), null);
    }

    private void hideLoading() {
        ThreadUtils3.runOnMainThread(this::dismissLoadingDialog);
    }

    private void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    private String getShareText() {
        // For type "image" the download source is imageUrl; for anything else it is videoPath.
        if (TextUtils.equals(shareContent.type, "image")) {
            return shareContent.imageUrl;
        }
        return shareContent.videoPath;
    }
}
