/*
 * Shows a feed's download count under a download icon and starts a download when it is clicked. A
 * click first requests storage permission. Then startDownload logs the click and either goes
 * through login or hands the feed to FeedDownloadManager, and the login callback runs
 * startDownload again once the user is logged in. DownloadTarget events from the EventBus refresh
 * the count for the matching photo; registration starts when the view is bound and ends in
 * onDestroy.
 */
package com.dalrario.kwik.feed.detail.ui.icon;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.download.request.DownloadTarget;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.experiment.rating.RatingScheduler;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.page.FeedLogger;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feedoperator.download.DownloadToastHelper;
import com.dalrario.kwik.feedoperator.download.FeedDownloadManager;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.NumberFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadPresenter extends FeedPlayerPresenter {

    private TextView downloadTextView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.downloadTextView = (TextView) this.getView();
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onModelBound(FeedWrapper feedWrapper, PlayerContext context) {
        super.onModelBound(feedWrapper, context);
        Drawable drawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_placeholder_download, R.color.color_000000_alpha_54, 0, false);
        FeedDetailIconBinder.bindTopIcon(downloadTextView, drawable);

        downloadTextView.setText(NumberFormatter.format(FeedUtils.getDownloadCount(feedWrapper.feed)));
        // The context captured here is the one passed to this bind, and it supplies the activity
        // for the permission request.
        downloadTextView.setOnClickListener((v) -> {
            onDownloadClick(context, v);
        });
    }

    private void onDownloadClick(PlayerContext context, View v) {
        // startDownload is passed as the callback, so the download path starts from the permission
        // request rather than directly from the click.
        PermissionRequester.requestStoragePermission(context.activity, this::startDownload);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadTarget target) {
        final FeedWrapper feedWrapper = getModel();
        // Events can arrive before any model is bound, so a null model is skipped.
        if (feedWrapper == null) {
            return;
        }

        // Matches the feed's photo id against the target URL, where TextUtils.equals treats two
        // nulls as equal; the count shown is read again from the feed.
        if (TextUtils.equals(FeedUtils.getPhotoId(feedWrapper.feed), target.url)) {
            downloadTextView.setText(NumberFormatter.format(FeedUtils.getDownloadCount(feedWrapper.feed)));
        }
    }

    void startDownload() {
        // Logged on every attempt, including the one run again after login.
        FeedLogger params = buildPlayParams();
        params.logDownloadClick();

        // Without the experiment flag, downloading requires a logged-in user
        if (!ExperimentFlags.isDownloadWithoutLoginEnabled() && !Me.get().isLoggedIn()) {
            ModuleLoader.getModule(LoginModuleBridge.class)
                    .login(this.getActivity(),
                            68,
                            ResourceUtils.getFormattedString(R.string.download_to_login, new Object[0]), this::onLoginResult);
        } else {
            RatingScheduler.onAppStart(getContext2().activity);
            FeedDownloadManager.getInstance().download(this.getModel().feed);
            DownloadToastHelper.showDownloadStartToast(this.getActivity());
        }
    }

    private void onLoginResult(int requestCode, int resultCode, Intent data) {
        // The result codes are not inspected; only the login state after returning decides whether
        // startDownload runs again, so a cancelled login ends here.
        if (Me.get().isLoggedIn()) {
            startDownload();
        }
    }

}
