/*
 * Drives the slide-up action bar for the selected friend statuses, where the selection comes from
 * the shared FriendStatusSelection and its feeds list. The bar has four buttons: delete, post,
 * share and download. Each button reads the current selection and passes it to the matching API,
 * manager or launcher, then logs the action. Several actions post FriendStatusTask on the EventBus
 * when they finish. The bar itself moves on EventBus events: FriendStatusHint slides it in and
 * FriendStatusMonitor slides it out. The presenter registers with the bus when the view is bound
 * and unregisters in onDestroy, where it also removes the activity-result callback it added on
 * model bind.
 */
package com.dalrario.kwik.status.friend.presenter2;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feedoperator.download.DownloadToastHelper;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.api.StatusApiProvider;
import com.dalrario.kwik.status.event.StatusFeedsEvent;
import com.dalrario.kwik.status.friend.data.FeedListHolder;
import com.dalrario.kwik.status.friend.data.FriendStatusHint;
import com.dalrario.kwik.status.friend.data.FriendStatusMonitor;
import com.dalrario.kwik.status.friend.data.FriendStatusTask;
import com.dalrario.kwik.status.friend.items.FriendStatusSelection;
import com.dalrario.kwik.status.friend.logging.FriendStatusLogger;
import com.dalrario.kwik.status.manager.StatusApi;
import com.dalrario.kwik.status.manager.StatusManager;
import com.dalrario.kwik.status.manager.StatusPreviewer;
import com.dalrario.kwik.status.manager.StatusShareLauncher;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.click.ViewClickBinder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActionBarPresenter extends Presenter<Boolean, HostActivity> {
    /**
     * Computed once, when the class loads. Every button icon is bounded to this square, because
     * setCompoundDrawables draws a drawable at its own bounds rather than its intrinsic size.
     */
    private static final int iconSize = DensityUtils.dpToPx(24);

    /**
     * The delete_layout view. Its visibility follows the Boolean model in onModelBound.
     */
    View container;

    TextView deleteView, postView, shareView, downloadView;
    /**
     * The running slide animation, if there is one. It is kept so that the next show or hide can
     * cancel it and start from the view's current translationY.
     */
    private ObjectAnimator animator;
    /**
     * Held in a field so that onDestroy can remove the same instance that onModelBound added. It
     * forwards to the static onActivityResult.
     */
    private ActivityResultCallback activityResultListener = (requestCode, resultCode, data) -> ActionBarPresenter.this.onActivityResult(requestCode, resultCode, data);
    /**
     * The shared selection. Every action reads feeds from it, and deleteFeeds also sends
     * getPaths() to the server.
     */
    private final FriendStatusSelection model;

    public ActionBarPresenter(FriendStatusSelection model) {
        this.model = model;
    }

    /**
     * Acts only on request code 2449, by posting FriendStatusTask. Every other request code is
     * ignored.
     */
    private static void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == 2449) {
            EventBus.getDefault().post(new FriendStatusTask());
        }
    }

    /**
     * Looks up the bar's views. Each button gets a top icon built by selectableStateNoPress and a
     * text colour state list, so its look depends on view state such as the enabled flag that
     * setButtonsEnabled sets.
     */
    @Override
    protected void onViewBound() {
        super.onViewBound();

        container = findView(R.id.delete_layout);
        deleteView = (TextView) findView(R.id.delete);
        postView = (TextView) findView(R.id.post);
        shareView = (TextView) findView(R.id.share);
        downloadView = (TextView) findView(R.id.download);

        Drawable trashIcon = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_trashbin,
                R.color.color_ffffff,
                R.color.color_ffffff_alpha_38, true);
        // Without these bounds the drawable keeps empty bounds and setCompoundDrawables would draw
        // nothing.
        trashIcon.setBounds(0, 0, iconSize, iconSize);
        deleteView.setCompoundDrawables(null, trashIcon, null, null);
        deleteView.setTextColor(ColorStateLists.getColorStateListFromResources(
                R.color.color_ffffff, R.color.color_ffffff_alpha_38, R.color.color_ffffff_alpha_38,
                R.color.color_ffffff_alpha_38, R.color.color_ffffff_alpha_38));


        Drawable postIcon = DesignDrawables.selectableStateNoPress(R.drawable.ic_status_upload,
                R.color.color_ffffff,
                R.color.color_ffffff_alpha_38, true);
        postIcon.setBounds(0, 0, iconSize, iconSize);
        postView.setCompoundDrawables(null, postIcon, null, null);
        postView.setTextColor(ColorStateLists.getColorStateListFromResources(
                R.color.color_ffffff, R.color.color_ffffff_alpha_38, R.color.color_ffffff_alpha_38,
                R.color.color_ffffff_alpha_38, R.color.color_ffffff_alpha_38));


        Drawable shareIcon = DesignDrawables.selectableStateNoPress(R.drawable.ic_status_whatapp_share, 0,
                R.color.color_ffffff_alpha_38, true);
        shareIcon.setBounds(0, 0, iconSize, iconSize);
        shareView.setCompoundDrawables(null, shareIcon, null, null);
        shareView.setTextColor(ColorStateLists.getColorStateListFromResources(
                R.color.color_ffffff, R.color.color_ffffff_alpha_38, R.color.color_ffffff_alpha_38,
                R.color.color_ffffff_alpha_38, R.color.color_ffffff_alpha_38));


        Drawable downloadIcon = DesignDrawables.selectableStateNoPress(R.drawable.ic_status_download,
                R.color.color_ffffff,
                R.color.color_ffffff_alpha_38, true);
        downloadIcon.setBounds(0, 0, iconSize, iconSize);
        downloadView.setCompoundDrawables(null, downloadIcon, null, null);
        downloadView.setTextColor(ColorStateLists.getColorStateListFromResources(
                R.color.color_ffffff, R.color.color_ffffff_alpha_38, R.color.color_ffffff_alpha_38,
                R.color.color_ffffff_alpha_38, R.color.color_ffffff_alpha_38));

        final View root = v();


        ViewTreeObserver vto = root.getViewTreeObserver();
        // Keep the bar hidden below its own height until it is shown
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getHeight() is 0 until the first layout, so the offset has to wait for this
                // callback.
                root.setTranslationY(root.getHeight());
                // Removing the listener makes this a one-off. Without it, every later layout would
                // push a shown bar back below its own height.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Enables the two onEvent subscribers. onDestroy unregisters the presenter again.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns getView(). This root view is what the show and hide animations move.
     */
    private View v() {
        return getView();
    }

    @Override
    protected void onModelBound(Boolean model, HostActivity activity) {
        super.onModelBound(model, activity);

        // This is the only place the result callback is added. It happens only while
        // isModelBound() returns false, and onDestroy removes it.
        if (!isModelBound()) {
            activity.addActivityResultCallback(activityResultListener);
        }

        // Click handlers are rebound on every model bind. The share and download handlers capture
        // the activity passed to this bind.
        ViewClickBinder.bindClick(deleteView, o -> onDeleteClick(o));
        ViewClickBinder.bindClick(postView, o -> onPostClick(o));
        ViewClickBinder.bindClick(shareView, o -> onShareClick(activity, o));
        ViewClickBinder.bindClick(downloadView, o -> onDownloadClick(activity, o));
        // true shows the delete container. false sets it to GONE, so it takes no layout space.
        if (model) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private void onDeleteClick(Object o) {
        deleteSelected();
    }

    private void onPostClick(Object o) {
        postFeeds();
    }

    private void onShareClick(final HostActivity activity, Object o) {
        shareFeeds(activity);
    }

    private void onDownloadClick(final HostActivity activity, Object o) {
        // downloadFeeds runs only through the storage-permission helper, as its callback.
        PermissionRequester.runWithStoragePermission(activity, this::downloadFeeds);
    }

    /**
     * A null or empty selection returns without showing a dialog. One feed gets the single-file
     * text with a delete button, while two or more get the delete-all texts; for example, three
     * selected feeds give sure_to_delete_all_choosed_files and delete_all. Nothing is deleted
     * until the positive button runs onDeleteConfirmed. logDelete is called as soon as the dialog
     * is shown, whether or not the user confirms. The context is cast to HostActivity, so it must
     * be one.
     */
    void deleteSelected() {
        List<Feed> feeds = model.feeds;
        if (CollectionUtils.isEmpty(feeds)) {
            return;
        }
        int message, button;
        if (feeds.size() == 1) {
            message = R.string.sure_to_delete_file;
            button = R.string.delete;
        } else {
            message = R.string.sure_to_delete_all_choosed_files;
            button = R.string.delete_all;
        }
        DesignAlertDialog d = new DesignAlertDialog.Builder()
                .setTitle(message)
                .setNegativeColorRes(R.color.color_177fe2)
                .setPositiveColorRes(R.color.color_e52556)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(button, confirmDialog -> onDeleteConfirmed(confirmDialog))
                .build();
        DialogUtils.showFragment((HostActivity) getAndroidContext(), d);
        FriendStatusLogger.logDelete(false, feeds);
    }

    private void onDeleteConfirmed(DesignAlertDialog confirmDialog) {
        deleteFeeds();
    }

    @SuppressLint("CheckResult")
    void deleteFeeds() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.error(R.string.network_is_disconnected);
            return;
        }

        StatusApiProvider.getApi().deleteStatuses(model.getPaths())
                .compose(new RxLoadingTransformer<ApiResponse>())
                .observeOn(AppSchedulers.MAIN)
                .subscribe(response -> onDeleteSuccess(response), e -> onDeleteError(e));
        EventBus.getDefault().post(new StatusFeedsEvent(model.feeds));
        EventBus.getDefault().post(new FriendStatusTask());
    }

    private void onDeleteSuccess(ApiResponse response) {
        showDeleteSuccess();
    }

    void showDeleteSuccess() {
        ToastUtil.normal(R.string.delete_success);
    }

    /**
     * Errors go only to ErrorHandler; no toast is shown here.
     */
    void onDeleteError(Throwable e) {
        ErrorHandler.handleError(e);
    }

    @SuppressLint("CheckResult")
    void postFeeds() {
        if (!Me.get().isLoggedIn()) {
            // With no login, the user is sent to log in and the method runs again from the start
            // once the login succeeds.
            ModuleLoader.getModule(LoginModuleBridge.class).login(getContext2(), 0, null, new ActivityResultCallback() {
                @Override
                public void onActivityCallback(int requestCode, int resultCode, Intent data) {
                    if (Me.get().isLoggedIn()) {
                        ActionBarPresenter.this.postFeeds();
                    }
                }
            });
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.error(R.string.network_is_disconnected);
            return;
        }
        List<Feed> feeds = model.feeds;
        if (CollectionUtils.isEmpty(feeds)) {
            return;
        }

        boolean isPhoto = FeedUtils.isImageSet(feeds.get(0));
        if (isPhoto) {
            StatusManager.getInstance().addFeeds(feeds);
        } else {
            StatusApi.fetchStatusesForFeeds(feeds)
                    .compose(new RxLoadingTransformer<ApiResponse>())
                    .observeOn(AppSchedulers.MAIN)
                    .subscribe(response -> onPostSuccess(response), e -> onPostError(e));
            EventBus.getDefault().post(new FeedListHolder(feeds));
        }

        FriendStatusLogger.logPost(isPhoto, feeds);
    }

    private void onPostSuccess(ApiResponse response) {
        showPostSuccess();
    }

    /**
     * FriendStatusTask is posted only on this success path of the request-based post.
     */
    void showPostSuccess() {
        ToastUtil.normal(R.string.post_success);
        EventBus.getDefault().post(new FriendStatusTask());
    }

    void onPostError(Throwable e) {
        e.printStackTrace();
        ErrorHandler.handleError(e);
    }

    /**
     * Runs with no login or network check. An empty or null selection returns. The selection is
     * copied into a new ArrayList, so the launcher gets a list that later changes to model.feeds
     * do not touch. isPhoto comes from the first feed only.
     */
    void shareFeeds(HostActivity activity) {
        if (CollectionUtils.isEmpty(model.feeds)) {
            return;
        }

        boolean isPhoto = FeedUtils.isImageSet(model.feeds.get(0));

        final ArrayList<Feed> feeds = new ArrayList<>(model.feeds);
        StatusShareLauncher.shareStatuses(activity, feeds, isPhoto, true, true);
        FriendStatusLogger.logWhatsappShare(isPhoto, feeds);
    }

    void downloadFeeds() {
        // Login is required unless the experiment flag is on. The login uses request code 37, and
        // the method re-runs itself once the login succeeds. After the network and empty-selection
        // checks, each selected feed is passed to StatusPreviewer.preview with the same isPhoto
        // taken from the first feed. Then the start toast is shown, the download is logged and
        // FriendStatusTask is posted.
        if (!ExperimentFlags.isDownloadWithoutLoginEnabled() && !Me.get().isLoggedIn()) {
            ModuleLoader.getModule(LoginModuleBridge.class).login(getContext2(), 37, null, new ActivityResultCallback() {
                @Override
                public void onActivityCallback(int requestCode, int resultCode, Intent data) {
                    if (Me.get().isLoggedIn()) {
                        ActionBarPresenter.this.downloadFeeds();
                    }
                }
            });
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.error(R.string.network_is_disconnected);
            return;
        }
        List<Feed> selectedFeeds = model.feeds;
        if (CollectionUtils.isEmpty(selectedFeeds)) {
            return;
        }
        boolean isPhoto = FeedUtils.isImageSet(selectedFeeds.get(0));
        for (Feed feed : selectedFeeds) {
            StatusPreviewer.preview(getAndroidContext(), isPhoto, feed);
        }
        DownloadToastHelper.showDownloadStartToast(getAndroidContext());
        FriendStatusLogger.logDownload(isPhoto, selectedFeeds);
        EventBus.getDefault().post(new FriendStatusTask());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getContext2().removeActivityResultCallback(activityResultListener);
    }

    /**
     * Cancels any running slide, then animates from the current offset to 0. A bar 120px tall that
     * is fully hidden goes from 120 to 0, and one stopped halfway at 60 goes from 60 to 0.
     */
    private void showActionBar() {
        if (animator != null) {
            animator.cancel();
        }
        final View root = v();
        root.setVisibility(View.VISIBLE);
        animator = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, root.getTranslationY(), 0);
        animator.start();
    }

    /**
     * The reverse of showActionBar: it animates from the current offset to the full height. With a
     * height of 120 and a current offset of 40, it animates from 40 to 120.
     */
    private void hideActionBar() {
        if (animator != null) {
            animator.cancel();
        }
        View root = v();
        root.setVisibility(View.VISIBLE);
        animator = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, root.getTranslationY(), root.getHeight());
        animator.start();
    }

    private void setButtonsEnabled(boolean enabled) {
        deleteView.setEnabled(enabled);
        postView.setEnabled(enabled);
        shareView.setEnabled(enabled);
        downloadView.setEnabled(enabled);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendStatusHint event) {
        showActionBar();
        setButtonsEnabled(model.feeds.size() > 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendStatusMonitor event) {
        hideActionBar();
    }
}
