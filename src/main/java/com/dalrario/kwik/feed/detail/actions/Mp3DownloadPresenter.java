/*
 * Shows an MP3 download button for the bound feed and mirrors that download's state in a
 * ProgressStateView. Two listener paths run side by side. A per-request listener given to
 * requestRingtone records progress, success and failure in the shared Mp3StateStore and logs the
 * outcome. A long-lived listener on the manager repaints this view whenever the event's feed
 * equals the bound one. On each model bind refreshState reads the store, so a rebound view picks
 * up a download started earlier. Starting a download requires login, and a successful login round
 * trip resumes it.
 */
package com.dalrario.kwik.feed.detail.actions;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.page.FeedLogger;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ringtone.RingtoneDownloadManager;
import com.dalrario.kwik.util.ringtone.state.Mp3StateStore;
import com.dalrario.kwik.util.ringtone.state.DownloadState;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.ProgressStateView;

import java.util.Objects;

public class Mp3DownloadPresenter extends FeedPlayerPresenter {

    LinearLayout downloadButton;

    TextView downloadText;

    ProgressStateView progressView;

    /**
     * Created once per view bind, added to the singleton manager, and removed from it in onUnbind.
     */
    RingtoneDownloadManager.Listener downloadListener;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        downloadButton = (LinearLayout) findView(R.id.tv_4);
        downloadText = (TextView) findView(R.id.text_4);
        progressView = (ProgressStateView) findView(R.id.image_4);
        downloadListener = createDownloadListener();
        RingtoneDownloadManager.getInstance().addListener(downloadListener);
    }


    @Override
    protected void onModelBound(FeedWrapper feedWrapper, PlayerContext playerContext) {
        super.onModelBound(feedWrapper, playerContext);
        // The icons, radius, label and click listener are set only when isModelBound() reports
        // false after super. refreshState still runs on every bind.
        if (!isModelBound()) {
            downloadText.setText(R.string.mp3);
            progressView.progressView.setRadius(DensityUtils.dpToPx(9.0F));
            progressView.completeDrawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_successful, R.color.color_20c659, 0, false);
            progressView.failedDrawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_refresh, R.color.color_000000_alpha_54, 0, false);
            progressView.idleDrawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_nav_mp3download, R.color.color_000000_alpha_54, 0, false);
            downloadButton.setOnClickListener(this::onDownloadClick);
        }
        refreshState();
    }


    private void onDownloadClick(View view) {
        startDownload();
    }


    @Override
    protected void onUnbind() {
        super.onUnbind();
        RingtoneDownloadManager.getInstance().removeListener(downloadListener);
    }

    void startDownload() {
        // 未登录时跳转登录页面
        if (!Me.get().isLoggedIn()) {
            // The login result callback calls startDownload again only if the user is now logged
            // in, so a login that did not complete starts nothing.
            ModuleLoader.getModule(LoginModuleBridge.class).login(getAndroidContext(), 0,
                    ResourceUtils.getFormattedString(R.string.login_continue), (requestCode, resultCode, data) -> {
                        onLoginResult(requestCode, resultCode, data);
                    });
            return;
        }

        // While the view reports state 1, the click sends no request and logs nothing.
        if (progressView.getState() == 1) {
            return;
        }
        // The logger is built before the request, so the anonymous listener logs success or
        // failure with the same play parameters as the click.
        FeedLogger clickLogger = buildPlayParams();
        // 登录后开始下载
        RingtoneDownloadManager.getInstance()
                .requestRingtone(getModel().feed, new RingtoneDownloadManager.Listener() {
                            @Override
                            public void onComplete(Feed feed) {
                                clickLogger.logRingtoneDownloadSuccess();
                                // The store states written here match the cases in refreshState: 1
                                // is progress, 2 is downloaded, 3 is failed.
                                Mp3StateStore.getInstance().setState(feed, 2);
                            }

                            @Override
                            public void onError(Feed feed) {
                                clickLogger.logRingtoneDownloadFailed();
                                Mp3StateStore.getInstance().setState(feed, 3);
                            }

                            @Override
                            public void onProgress(Feed feed, float progress) {
                                // The fraction is truncated to a whole percent. For example, 0.457
                                // becomes 45.
                                int mProgress = (int) (progress * 100);
                                Mp3StateStore.getInstance().setState(feed, 1, mProgress);
                            }
                        }
                );
        // The MP3 click is logged after the request is issued, and only for logged-in clicks that
        // pass the state check.
        clickLogger.logMp3Click();
    }

    private void onLoginResult(int requestCode, int resultCode, Intent data) {
        if (Me.get().isLoggedIn()) {
            startDownload();
        }
    }

    private void refreshState() {
        DownloadState progress = Mp3StateStore.getInstance().getState(getModel().feed);
        // Store state 0, and any value outside 0 to 3, shows idle.
        switch (progress.state) {
            case 0:
                showIdle();
                break;
            case 2:
                showDownloaded(false);
                break;
            case 1:
                showProgress(progress.progress);
                break;
            case 3:
                showFailed();
                break;
            default:
                showIdle();
                break;
        }
    }

    private void showIdle() {
        progressView.showIdle();
        downloadText.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_54));
    }

    private void showProgress(int progress) {
        progressView.showProgress(progress);
        downloadText.setTextColor(ResourceUtils.getColor(R.color.color_ff8000));
    }

    private void showDownloaded(boolean showComplete) {
        progressView.showComplete();
        downloadText.setTextColor(ResourceUtils.getColor(R.color.color_ff8000));
    }

    private void showFailed() {
        progressView.showFailed();
        downloadText.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_54));
    }

    private RingtoneDownloadManager.Listener createDownloadListener() {
        // Each callback compares the event's feed with the bound model because the manager is a
        // singleton that every bound presenter adds a listener to. Only matching events repaint
        // this view.
        return new RingtoneDownloadManager.Listener() {
            @Override
            public void onStart(Feed feed) {
                // Progress is shown at zero right away, before the first progress callback
                // arrives.
                if (Objects.equals(getModel().feed, feed)) {
                    showProgress(0);
                }
            }

            @Override
            public void onComplete(Feed feed) {
                if (Objects.equals(getModel().feed, feed)) {
                    showDownloaded(true);
                }
            }

            @Override
            public void onError(Feed feed) {
                if (Objects.equals(getModel().feed, feed)) {
                    showFailed();
                }
            }

            @Override
            public void onProgress(Feed feed, float progress) {
                if (Objects.equals(getModel().feed, feed)) {
                    int mProgress = (int) (progress * 100);
                    showProgress(mProgress);
                }
            }
        };
    }
}
