/*
 * Shows the feed's download count and runs the download flow from the icon, the count text, or an
 * automatic start when the feed check in onModelBound passes. startDownload checks for download
 * data and login, downloadWithPermission asks for storage permission and hands the captured feed
 * to FeedDownloader, and completion returns to the UI thread to schedule rating and defer a play
 * state. When the never-ask dialog's action wired to markPending is chosen, downloadPending makes
 * the resume callback retry the download. The count refreshes on DownloadTarget events from the
 * default EventBus.
 */
package com.dalrario.kwik.detail.presenter2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.download.FeedDownloader;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.player.control.PlayState;
import com.dalrario.kwik.detail.preload.DetailFeedChecks;
import com.dalrario.kwik.detail.preload.ShadowStyles;
import com.dalrario.kwik.download.request.DownloadTarget;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.experiment.rating.RatingScheduler;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.NumberFormatter;
import com.dalrario.util.view.ViewClickBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadPresenter extends DetailPresenter {

    private ImageView downloadIcon;
    private TextView downloadText;
    /**
     * Set only by markPending and consumed by the resume callback, which clears it before
     * retrying, so each setting triggers at most one retry.
     */
    boolean downloadPending;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        downloadIcon = getView().findViewById(R.id.iv_detail_download);
        downloadText = getView().findViewById(R.id.tv_detail_download);
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents context) {
        super.onModelBound(model, context);
        // Registration with the activity and the default EventBus happens only on this guarded
        // pass; onDestroy unregisters from the bus.
        if (!isModelBound()) {
            getContext2().activity.addLifecycleCallback(new ActivityLifecycleAdapter() {
                @Override
                public void onActivityResumed(Activity activity) {
                    super.onActivityResumed(activity);
                    if (downloadPending) {
                        downloadPending = false;
                        downloadWithPermission();
                    }
                }
            });

            ShadowStyles.applyShadow(downloadText);

            Drawable drawable = DesignDrawables.selectableWithTint(R.drawable.ic_details_download_shadow, 0, true);
            downloadIcon.setImageDrawable(drawable);
            ViewClickBinder.bindClick(downloadIcon, this::onDownloadIconClick);
            ViewClickBinder.bindClick(downloadText, this::onDownloadTextClick);
            EventBus.getDefault().register(this);
        }

        // Disabled only when isDownloadUnavailable holds; the click binding stays in place.
        downloadIcon.setEnabled(!isDownloadUnavailable());

        updateDownloadText();
        // Cleared on each bind so a retry requested for the previous feed does not run for this
        // one.
        downloadPending = false;

        // A passing feed check starts the download at once, then clearType is called on the
        // callbacks.
        if (DetailFeedChecks.isTypeFour(model, context.feedCallbacks)) {
            startDownload();
            DetailFeedChecks.clearType(context.feedCallbacks);
        }
    }

    private void onDownloadIconClick(Object view) {
        // Both click paths first ask for storage permission through PermissionRequester with the
        // current activity and start the download only from its callback.
        PermissionRequester.requestStoragePermission(Activities.getCurrentActivity(), this::handleDownloadIconClick);
    }

    private void handleDownloadIconClick() {
        startDownload();
    }

    private void onDownloadTextClick(Object view) {
        PermissionRequester.requestStoragePermission(Activities.getCurrentActivity(), this::handleDownloadTextClick);
    }

    private void handleDownloadTextClick() {
        startDownload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadTarget downloadTarget) {
        // Matches the event's url field against the photo id; events for other feeds are ignored.
        if (TextUtils.equals(getModel().getPhotoId(), downloadTarget.url)) {
            updateDownloadText();
        }
    }

    private void updateDownloadText() {
        downloadText.setText(NumberFormatter.formatCount(getModel().getDownloadNum()));
    }

    private boolean isDownloadUnavailable() {
        int photoType = getContext2().activity.getPhotoType();
        // Unavailable only when the model has no multiple-rate data and the activity's photo type
        // equals 2147483645; either condition alone keeps the icon enabled.
        return getModel().getMultipleRate() == null && photoType == 2147483645;
    }

    void startDownload() {
        checkLoginAndDownload();
        // The click is reported after the check, even when the check stopped early with the
        // empty-download toast.
        FeedDownloadStats.reportDownloadClick(getModel());
    }

    private void checkLoginAndDownload() {
        if (!hasDownloadUrl()) {
            ToastUtil.error(R.string.photo_detail_download_empty);
            return;
        }

        // Downloads right away when the experiment flag is on or the user is logged in; otherwise
        // the login module opens with a prompt, and only an OK result continues to
        // downloadWithPermission.
        if (ExperimentFlags.isDownloadWithoutLoginEnabled() || Me.getInstance().isLogin()) {
            downloadWithPermission();
        } else {
            String text = ResourceUtils.getFormattedString(R.string.download_to_login);
            ModuleLoader.getModule(LoginModuleBridge.class)
                    .login(getAndroidContext(), 68, text, new ActivityResultCallback2() {
                        @Override
                        public void onResultOk(Intent data) {
                            downloadWithPermission();
                        }
                    });
        }
    }

    private boolean hasDownloadUrl() {
        // Download data counts as present exactly when getMultipleRate() is non-null.
        return getModel().getMultipleRate() != null;
    }

    void downloadWithPermission() {
        // The feed is captured now, so a rebind while the permission prompt or download is open
        // does not change which feed is downloaded.
        final DetailFeed feed = getModel();
        PermissionRequester.requestPermission(getContext2().activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted(String permission, boolean firstTime) {
                FeedDownloader.download(getContext2().activity, feed, this::postFinish);
            }

            private void postFinish() {
                // Posting to the view's queue runs the finish steps on the UI thread whatever
                // thread FeedDownloader calls back on.
                getView().post(this::finishDownloadFlow);
            }

            private void finishDownloadFlow() {
                // The rating scheduler runs only while the page context exists and the activity is
                // not finishing; openDownloadDetail has its own destroyed check.
                if (getContext2() != null && !getContext2().activity.isFinishing()) {
                    RatingScheduler.onAppStart(getContext2().activity);
                }

                openDownloadDetail();
            }

            @Override
            public void onDenied(String permission, boolean firstDeny, boolean neverDeny, boolean neverAsk) {
                // Toasts only on a first denial: the first-deny text when neverDeny is false, the
                // not-ask text otherwise.
                if (firstDeny) {
                    if (!neverDeny) {
                        ToastUtil.normal(R.string.first_deny_download_permission_toast);
                    } else {
                        ToastUtil.normal(R.string.not_ask_deny_download_permission_toast);
                    }
                }

                if (neverAsk) {
                    // The dialog's two actions are wired to markPending and showDeniedToast;
                    // markPending leaves the retry to the next activity resume.
                    PermissionRequester.showPermissionDialogWithActions(getContext2().activity, R.string.photo_detail_download_permission_title, R.string.photo_detail_download_permission_desc, this::markPending, this::showDeniedToast);
                }
            }

            private void markPending() {
                downloadPending = true;
            }

            private void showDeniedToast() {
                ToastUtil.normal(R.string.not_ask_deny_download_permission_toast);
            }
        });
    }

    private void openDownloadDetail() {
        // Skipped once the presenter is destroyed, since the download can finish after the page
        // goes away.
        if (isDestroyed()) {
            return;
        }

        getContext2().tabController.defer(new PlayState(3), false, true);
    }
}
