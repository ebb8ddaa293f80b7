/*
 * Drives one feed item's MP3 download button. A click, after a login prompt if the user is logged
 * out, asks RingtoneDownloadManager for the file and logs the click. Progress reaches the screen
 * two ways. The per-request listener writes each step into the shared Mp3StateStore, and the
 * holder-wide listener registered in onViewBound repaints the view live when the event's feed
 * equals the bound model. Every bind calls updateState to read the store back, so a recycled view
 * shows the stored state of its new feed. onModelBound and onDestroy rely on the views and
 * listener that onViewBound stores.
 */
package com.dalrario.kwik.homepage.feed.ringtone.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.ringtone.log.RingtoneLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ringtone.RingtoneDownloadManager;
import com.dalrario.kwik.util.ringtone.state.DownloadState;
import com.dalrario.kwik.util.ringtone.state.Mp3StateStore;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.ProgressStateView;

import java.util.Objects;

public class Mp3DownloadHolder extends BaseViewHolder<Feed> {
    TextView statusText;

    ProgressStateView progressView;

    /**
     * Kept in a field so that onDestroy unregisters exactly the instance that onViewBound
     * registered.
     */
    RingtoneDownloadManager.Listener stateListener;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        statusText = (TextView) findView(R.id.feed_tv_2);
        progressView = (ProgressStateView) findView(R.id.progress_state_view_2);

        stateListener = createStateListener();
        RingtoneDownloadManager.getInstance().addListener(stateListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RingtoneDownloadManager.getInstance().removeListener(stateListener);
    }

    @Override
    protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams payload) {
        super.onModelBound(feed, payload);

        // Drawables and the click listener are set only when isModelBound() returns false.
        // updateState below still runs on every bind.
        if (!isModelBound()) {
            progressView.progressView.setRadius(DensityUtils.dpToPx(7.0F));

            progressView.completeDrawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_successful, R.color.color_20c659, 0, false);
            progressView.failedDrawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_refresh, R.color.color_000000_alpha_54, 0, false);
            progressView.idleDrawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_nav_mp3download, R.color.color_000000_alpha_54, 0, false);

            ((ViewGroup) progressView.getParent()).setOnClickListener(this::onRingClick);
        }

        updateState();
    }

    private void onRingClick(View v) {
        handleClick();
    }

    /**
     * A logged-out user gets the login flow with onLoginResult as its callback, and that callback
     * re-enters this method. The early return keeps a download from starting without a user.
     */
    private void handleClick() {
        if (!Me.get().isLoggedIn()) {
            ModuleLoader.getModule(LoginModuleBridge.class).login(getActivity(), 0,
                    ResourceUtils.getString(R.string.login_continue), this::onLoginResult);
            return;
        }

        // 1 means a download is already in progress
        if (progressView.getState() != 1) {
            // This per-request listener only records state in Mp3StateStore: 2 on completion, 3 on
            // error, and 1 with a percentage while running. updateState later maps those values to
            // the view.
            RingtoneDownloadManager.getInstance().requestRingtone(getModel(), new RingtoneDownloadManager.Listener() {
                @Override
                public void onComplete(Feed photo) {
                    RingtoneLogger.logRingtoneChangeStart(photo);
                    Mp3StateStore.getInstance().setState(photo, 2);
                }

                @Override
                public void onError(Feed photo) {
                    RingtoneLogger.logRingtoneChangeSuccess(photo);
                    Mp3StateStore.getInstance().setState(photo, 3);
                }

                @Override
                public void onProgress(Feed photo, float progress) {
                    // The progress fraction is scaled to a percentage and truncated by the int
                    // cast, so 0.375 becomes 37.
                    Mp3StateStore.getInstance().setState(photo, 1, (int) (progress * 100.0F));
                }
            });

            // Logged only when a request was actually issued, that is, when the view was not
            // already in state 1.
            RingtoneLogger.logMp3Click(getModel());
        }
    }

    /**
     * The request code, result code and intent are ignored, and only the login state decides. A
     * cancelled or failed login therefore does nothing, while a successful one replays the click.
     */
    private void onLoginResult(int requestCode, int resultCode, Intent data) {
        if (Me.get().isLoggedIn()) {
            handleClick();
        }
    }

    /**
     * Maps the stored state to the view: 1 shows progress with the stored percentage, 2 shows
     * done, 3 shows retry, and any other value, including 0, shows idle.
     */
    private void updateState() {
        DownloadState state = Mp3StateStore.getInstance().getState(getModel());
        switch (state.state) {
            case 1:
                showProgress(state.progress);
                break;
            case 2:
                showDone(false);
                break;
            case 3:
                showError();
                break;
            default:
                showIdle();
                break;
        }
    }

    /**
     * Idle and error use the 54%-alpha black text colour, while progress and done use the ff8000
     * text colour.
     */
    private void showIdle() {
        progressView.showIdle();
        statusText.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_54));
    }

    private void showProgress(int progress) {
        progressView.showProgress(progress);
        statusText.setTextColor(ResourceUtils.getColor(R.color.color_ff8000));
    }

    private void showDone(boolean isFromClick) {
        progressView.showComplete();
        statusText.setTextColor(ResourceUtils.getColor(R.color.color_ff8000));
    }

    private void showError() {
        progressView.showRetry(true);
        statusText.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_54));
    }

    /**
     * A single manager reports every feed's download, so each callback repaints only when the
     * event's feed equals this holder's current model. onStart shows 0% before the first progress
     * event arrives.
     */
    private RingtoneDownloadManager.Listener createStateListener() {
        return new RingtoneDownloadManager.Listener() {

            @Override
            public void onStart(Feed photo) {
                if (Objects.equals(getModel(), photo)) {
                    showProgress(0);
                }
            }


            @Override
            public void onComplete(Feed photo) {
                if (Objects.equals(getModel(), photo)) {
                    showDone(true);
                }
            }

            @Override
            public void onError(Feed photo) {
                if (Objects.equals(getModel(), photo)) {
                    showError();
                }
            }

            @Override
            public void onProgress(Feed photo, float progress) {
                if (Objects.equals(getModel(), photo)) {
                    showProgress((int) (progress * 100.0F));
                }
            }
        };
    }
}
