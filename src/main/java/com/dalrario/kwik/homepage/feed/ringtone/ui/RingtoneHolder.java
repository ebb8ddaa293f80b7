/*
 * Drives one feed item's set-as-ringtone button with the same bind and state-store pattern as the
 * MP3 holder, using RingtoneSettingManager and RingtoneStateStore. A click on either the status
 * text or the button container first checks login, then the system write-settings permission, then
 * asks for confirmation before calling setAsRingtone. The request's listener records per-feed
 * state that updateState reads back on each bind, and the listener registered in onViewBound
 * repaints bound holders live. Only one ringtone can be active, so a success resets every other
 * stored state to idle and sends other holders back to idle.
 */
package com.dalrario.kwik.homepage.feed.ringtone.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.ringtone.log.RingtoneLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ringtone.RingtoneSettingManager;
import com.dalrario.kwik.util.ringtone.RingtoneUtils;
import com.dalrario.kwik.util.ringtone.state.DownloadState;
import com.dalrario.kwik.util.ringtone.state.RingtoneStateStore;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.DialogUtils;
import com.dalrario.widget.ProgressStateView;

import java.util.Map;
import java.util.Objects;

public class RingtoneHolder extends BaseViewHolder<Feed> {
    TextView statusText;

    ProgressStateView progressView;

    /**
     * Kept in a field so that onDestroy removes the same instance that onViewBound added.
     */
    RingtoneSettingManager.Listener stateListener;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        statusText = (TextView) findView(R.id.feed_tv_1);
        progressView = (ProgressStateView) findView(R.id.progress_state_view_1);

        stateListener = createStateListener();
        RingtoneSettingManager.getInstance().addListener(stateListener);
    }

    @Override
    protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams payload) {
        super.onModelBound(feed, payload);

        // Drawables and listeners are set only when isModelBound() returns false, while
        // updateState runs on every bind.
        if (!isModelBound()) {
            progressView.progressView.setRadius(DensityUtils.dpToPx(7.0F));

            progressView.completeDrawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_successful, R.color.color_20c659, 0, false);
            progressView.failedDrawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_refresh, R.color.color_000000_alpha_54, 0, false);
            progressView.idleDrawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_nav_ringtones, R.color.color_000000_alpha_54, 0, false);

            // The status text and the progress container both lead to handleClick, so either one
            // starts the flow.
            statusText.setOnClickListener(this::onSetClick);

            ((ViewGroup) progressView.getParent()).setOnClickListener(this::onRingClick);
        }

        updateState();
    }

    private void onSetClick(View v) {
        handleClick();
    }

    private void onRingClick(View v) {
        handleClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RingtoneSettingManager.getInstance().removeListener(stateListener);
    }

    /**
     * A logged-out user is sent to login and onLoginResult replays this method afterwards. The
     * click is logged right after checkPermissionAndSet, which may only have shown a dialog at
     * that point.
     */
    void handleClick() {
        if (!Me.get().isLoggedIn()) {
            ModuleLoader.getModule(LoginModuleBridge.class).login(getActivity(), 0,
                    ResourceUtils.getString(R.string.login_continue), this::onLoginResult);
            return;
        }

        // 1 means setting the ringtone is already in progress
        if (progressView.getState() != 1) {
            checkPermissionAndSet();
            RingtoneLogger.logRingClick(getModel());
        }
    }

    /**
     * Only the login state matters here, so a cancelled login leaves the button untouched.
     */
    private void onLoginResult(int requestCode, int resultCode, Intent data) {
        if (Me.get().isLoggedIn()) {
            handleClick();
        }
    }

    /**
     * Reads RingtoneStateStore for the bound feed: 1 shows progress, 2 shows done, 3 shows retry,
     * and any other value shows idle.
     */
    private void updateState() {
        DownloadState state = RingtoneStateStore.getInstance().getState(getModel());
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
     * Without write-settings access, an explanatory dialog is shown whose OK button requests the
     * permission. With access, the flow goes straight to the confirmation dialog.
     */
    void checkPermissionAndSet() {
        if (!RingtoneUtils.hasWriteSettings(getActivity())) {
            DesignAlertDialog dialog = new DesignAlertDialog.Builder()
                    .setTitle(ResourceUtils.getString(R.string.set_ringtone_permission_title))
                    .setMessage(ResourceUtils.getString(R.string.set_ringtone_permission_content))
                    .setPositiveButton(ResourceUtils.getText(R.string.ok), this::confirmSetRingtone)
                    .build();

            DialogUtils.showFragment((HostActivity) getActivity(), dialog);
        } else {
            showSetDialog();
        }
    }

    private void confirmSetRingtone(DesignAlertDialog dialog) {
        // The result is observed on the main thread because onPermissionResult dismisses and shows
        // dialogs.
        RingtoneUtils.requestWriteSettings().observeOn(KwaiSchedulers.MAIN_THREAD).subscribe(granted -> onPermissionResult(dialog, granted));
    }

    /**
     * When granted, the explanation dialog is dismissed and the confirmation dialog follows. When
     * refused, the flow returns to checkPermissionAndSet, which checks again and shows the
     * explanation dialog again if access is still missing.
     */
    private void onPermissionResult(DesignAlertDialog dialog, Boolean granted) {
        if (granted) {
            dialog.dismiss();

            showSetDialog();
        } else {
            checkPermissionAndSet();
        }
    }

    /**
     * Does nothing when the photo has no UGC sound. The dialog title embeds the sound title from
     * RingtoneUtils.getSoundTitle.
     */
    void showSetDialog() {
        if (getModel().mPhoto.mUgcSound != null) {
            DesignAlertDialog dialog = new DesignAlertDialog.Builder()
                    .setTitle(ResourceUtils.getString(R.string.change_ringtone, RingtoneUtils.getSoundTitle(getModel().mPhoto.mUgcSound)))
                    .setNegativeButton(ResourceUtils.getString(R.string.cancel), this::onCancelRingtone)
                    .setPositiveButton(ResourceUtils.getString(R.string.ok), this::onConfirmRingtone)
                    .build();

            DialogUtils.showFragment((HostActivity) getActivity(), dialog);
        }
    }

    /**
     * Cancelling only logs and closes the dialog, and no stored state changes.
     */
    private void onCancelRingtone(DesignAlertDialog dialog) {
        RingtoneLogger.logRingSettingsCancel(getModel());

        dialog.dismiss();
    }

    /**
     * The dialog is closed before the request starts. The confirm event is logged after
     * setAsRingtone has been called.
     */
    private void onConfirmRingtone(DesignAlertDialog dialog) {
        dialog.dismiss();

        RingtoneSettingManager.getInstance().setAsRingtone(getModel(), new RingtoneSettingManager.Listener() {
            @Override
            public void onStart(Feed photo) {
                // Sets state 1 without a percentage, and a running progress value arrives later
                // through onProgress.
                RingtoneStateStore.getInstance().setState(photo, 1);
            }

            @Override
            public void onSuccess(Feed photo) {
                // only one ringtone can be active, so every other entry goes back to idle
                for (Map.Entry<String, DownloadState> entry : RingtoneStateStore.getInstance().getStates().entrySet()) {
                    entry.getValue().setState(0);
                }

                // This must come after the reset loop, because the loop would otherwise also
                // return the new ringtone's entry to 0.
                RingtoneStateStore.getInstance().setState(photo, 2);

                RingtoneLogger.logRingtoneSetStart(photo);
            }

            @Override
            public void onError(Feed photo) {
                RingtoneLogger.logRingtoneSetSuccess(photo);
                RingtoneStateStore.getInstance().setState(photo, 3);
            }

            @Override
            public void onCancel(Feed photo) {
                RingtoneLogger.logRingtoneSetFailed(photo);
                RingtoneStateStore.getInstance().setState(photo, 0);
            }

            @Override
            public void onProgress(Feed photo, float progress) {
                // The fraction is scaled to a truncated percentage, so 0.5 becomes 50 and 0.999
                // becomes 99.
                int progress1 = ((int) (progress * 100.0F));
                Log.i("pro", "onSetRingtoneProgress: " + progress1);
                RingtoneStateStore.getInstance().setState(photo, 1, progress1);
            }
        });

        RingtoneLogger.logRingSettingsConfirm(getModel());
    }

    /**
     * The callbacks repaint only the holder whose model equals the event's feed, with one
     * exception. onSuccess sends every non-matching holder to idle, which mirrors the store reset
     * so that rows already on screen agree without a rebind. onCancel returns the matching row to
     * idle.
     */
    private RingtoneSettingManager.Listener createStateListener() {
        return new RingtoneSettingManager.Listener() {
            @Override
            public void onStart(Feed photo) {
                if (Objects.equals(getModel(), photo)) {
                    showProgress(0);
                }
            }

            @Override
            public void onSuccess(Feed photo) {
                if (Objects.equals(getModel(), photo)) {
                    showDone(true);
                } else {
                    showIdle();
                }
            }

            @Override
            public void onError(Feed photo) {
                if (Objects.equals(getModel(), photo)) {
                    showError();
                }
            }

            @Override
            public void onCancel(Feed photo) {
                if (Objects.equals(getModel(), photo)) {
                    showIdle();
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
