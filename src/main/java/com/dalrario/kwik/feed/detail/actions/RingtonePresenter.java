/*
 * Drives the "set as ringtone" button in slot tv_3, which has a label, a container and a
 * ProgressStateView icon. A click checks login, then the write-settings permission, then asks for
 * confirmation before handing the feed to RingtoneSettingManager. Progress is kept per feed in
 * RingtoneStateStore as codes: 0 idle, 1 in progress, 2 success and 3 failed. Two listeners
 * cooperate. The one created in applyRingtone writes those codes into the store. The long-lived
 * one from createRingtoneListener repaints this button for the bound feed. refreshState reads the
 * store on every bind, so the button shows the right state after rebinding.
 */
package com.dalrario.kwik.feed.detail.actions;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.design.dialog.DesignAlertDialog;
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
import com.dalrario.kwik.util.ringtone.state.DownloadState;
import com.dalrario.kwik.util.ringtone.state.RingtoneStateStore;
import com.dalrario.kwik.util.ringtone.RingtoneSettingManager;
import com.dalrario.kwik.util.ringtone.RingtoneUtils;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.DialogUtils;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.widget.ProgressStateView;

import java.util.Map;
import java.util.Objects;

public class RingtonePresenter extends FeedPlayerPresenter {

    LinearLayout ringtoneContainer;

    TextView statusText;

    ProgressStateView progressView;

    /**
     * Kept in a field so onDestroy removes the same instance that onViewBound registered with the
     * singleton manager.
     */
    RingtoneSettingManager.Listener ringtoneListener;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        ringtoneContainer = (LinearLayout) findView(R.id.tv_3);
        statusText = (TextView) findView(R.id.text_3);
        progressView = (ProgressStateView) findView(R.id.image_3);

        ringtoneListener = createRingtoneListener();
        // Registered once per view binding rather than per model, so one listener follows
        // whichever feed is bound at the time an event arrives.
        RingtoneSettingManager.getInstance().addListener(ringtoneListener);
    }

    @Override
    protected void onModelBound(FeedWrapper model, PlayerContext playerContext) {
        super.onModelBound(model, playerContext);

        // Drawables and the click listener are set only when isModelBound() returns false after
        // the super call. Later binds skip this block and only run refreshState.
        if (!isModelBound()) {
            statusText.setText(R.string.ring);
            progressView.progressView.setRadius(DensityUtils.dpToPx(9.0F));

            progressView.completeDrawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_successful,
                    R.color.color_20c659, 0, false);

            progressView.failedDrawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_refresh,
                    R.color.color_000000_alpha_54, 0, false);

            progressView.idleDrawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_nav_ringtones,
                    R.color.color_000000_alpha_54, 0, false);

            ringtoneContainer.setOnClickListener(this::onRingtoneClicked);
        }

        // Called on every bind, so a reused view shows the stored state of the newly bound feed
        // instead of the previous one.
        refreshState();
    }

    private void onRingtoneClicked(View view) {
        requestRingtone();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RingtoneSettingManager.getInstance().removeListener(ringtoneListener);
    }

    /**
     * Users who are not logged in are sent to login first, with onLoginResult as the callback. A
     * click while the view is in state 1 does nothing, so a second setting job is not started
     * during progress.
     */
    void requestRingtone() {
        if (!Me.get().isLoggedIn()) {
            ModuleLoader.getModule(LoginModuleBridge.class).login(getAndroidContext(), 0,
                    ResourceUtils.getFormattedString(R.string.login_continue), this::onLoginResult);
            return;
        }

        // state 1 means a ringtone is already being set
        if (progressView.getState() != 1) {
            checkPermission();
            // buildPlayParams may return null; the click is logged only when it returns a logger.
            if (buildPlayParams() != null) {
                buildPlayParams().logRingClick();
            }
        }
    }

    /**
     * The request and result codes are ignored. Only the login state decides whether to retry, so
     * a cancelled login ends the flow.
     */
    private void onLoginResult(int requestCode, int resultCode, Intent intent) {
        if (Me.get().isLoggedIn()) {
            requestRingtone();
        }
    }

    private void refreshState() {
        // The switch mirrors the store codes. Any unknown value falls back to the idle look.
        DownloadState progress = RingtoneStateStore.getInstance().getState(getModel().feed);
        switch (progress.state) {
            case 0:
                showIdleState();
                break;
            case 1:
                showProgress(progress.progress);
                break;
            case 2:
                showSuccess(false);
                break;
            case 3:
                showFailed();
                break;
            default:
                showIdleState();
        }
    }

    private void showIdleState() {
        progressView.showIdle();
        statusText.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_54));
    }

    private void showProgress(int progress) {
        progressView.showProgress(progress);
        statusText.setTextColor(ResourceUtils.getColor(R.color.color_ff8000));
    }

    private void showSuccess(boolean withAnim) {
        progressView.showComplete();
        statusText.setTextColor(ResourceUtils.getColor(R.color.color_ff8000));
    }

    private void showFailed() {
        progressView.showFailed();
        statusText.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_54));
    }

    /**
     * With the permission already granted, the confirmation dialog opens directly. Otherwise an
     * explanation dialog opens, and its OK button starts the system permission request.
     */
    void checkPermission() {
        if (RingtoneUtils.hasWriteSettings(getAndroidContext())) {
            showRingtoneDialog();
        } else {
            DesignAlertDialog permissionDialog = new DesignAlertDialog.Builder()
                    .setTitle(ResourceUtils.getFormattedString(R.string.set_ringtone_permission_title))
                    .setMessage(ResourceUtils.getFormattedString(R.string.set_ringtone_permission_content))
                    .setPositiveButton(ResourceUtils.getText(R.string.ok), this::subscribePermission).build();
            DialogUtils.showFragment((HostActivity) getAndroidContext(), permissionDialog);
        }
    }

    private void subscribePermission(DesignAlertDialog dialog) {
        // The result is observed on the main thread because the handler dismisses dialogs and may
        // show a new one.
        RingtoneUtils.requestWriteSettings().observeOn(AppSchedulers.MAIN_THREAD)
                .subscribe(b -> handlePermissionResult(dialog, b));
    }

    /**
     * On grant, the explanation dialog closes and the confirmation follows. On denial,
     * checkPermission runs again, which shows the explanation again or goes on if permission was
     * granted in the meantime.
     */
    private void handlePermissionResult(DesignAlertDialog dialog, Boolean result) {
        if (result) {
            dialog.dismiss();
            showRingtoneDialog();
        } else {
            checkPermission();
        }
    }

    void showRingtoneDialog() {
        // Feeds without a UGC sound get no dialog, so the click has no visible effect for them.
        if (getModel().feed.mPhoto.mUgcSound != null) {
            // One logger is captured and shared by both dialog buttons and by the listener created
            // in applyRingtone.
            FeedLogger clickAction = buildPlayParams();
            String ringtoneName = RingtoneUtils.getSoundTitle(getModel().feed.mPhoto.mUgcSound);
            DesignAlertDialog changeRingtoneDialog = new DesignAlertDialog.Builder()
                    .setTitle(ResourceUtils.getFormattedString(R.string.change_ringtone, ringtoneName))
                    .setNegativeButton(ResourceUtils.getFormattedString(R.string.cancel), dialog ->cancelRingtoneChange
                            (clickAction, dialog))
                    .setPositiveButton(ResourceUtils.getFormattedString(R.string.ok), dialog -> applyRingtone
                            (clickAction, dialog)).build();
            DialogUtils.showFragment((HostActivity) getAndroidContext(), changeRingtoneDialog);
        }
    }

    private static void cancelRingtoneChange(FeedLogger clickAction, DesignAlertDialog dialog1) {
        clickAction.logRingSettingsCancel();
        dialog1.dismiss();
    }

    /**
     * The dialog is dismissed before the job starts. The confirm event is logged right after
     * setAsRingtone is called, not when it finishes.
     */
    private void applyRingtone(FeedLogger clickAction, DesignAlertDialog dialog) {
        dialog.dismiss();
        RingtoneSettingManager.getInstance().setAsRingtone(getModel().feed, new RingtoneSettingManager
                .Listener() {
            @Override
            public void onStart(Feed feed) {
                RingtoneStateStore.getInstance().setState(feed, 1);
            }

            @Override
            public void onSuccess(Feed feed) {
                // Every stored state is reset to idle before this feed is marked success, so at
                // most one feed shows as the current ringtone. For example, if feed A was at 2 and
                // feed B now succeeds, A becomes 0 and B becomes 2.
                Map<String, DownloadState> progressMap = RingtoneStateStore.getInstance().getStates();
                for (Map.Entry<String, DownloadState> entry : progressMap.entrySet()) {
                    entry.getValue().setState(0);
                }
                RingtoneStateStore.getInstance().setState(feed, 2);
                clickAction.logSetAsRingtone();
            }

            @Override
            public void onError(Feed feed) {
                clickAction.logError();
                RingtoneStateStore.getInstance().setState(feed, 3);
            }

            @Override
            public void onCancel(Feed feed) {
                clickAction.logCancel();
                RingtoneStateStore.getInstance().setState(feed, 0);
            }

            @Override
            public void onProgress(Feed feed, float progress) {
                // The float progress is multiplied by 100 and truncated, so 0.375 becomes 37.
                int intProgress = (int) (progress * 100);
                Log.i("pro", "onSetRingtoneProgress: " + intProgress);
                RingtoneStateStore.getInstance().setState(feed, 1, intProgress);
            }
        });
        clickAction.logRingSettingsConfirm();
    }

    /**
     * This listener only repaints the view; the store is written by the listener in applyRingtone.
     * Every callback acts only when the event's feed equals the bound feed, except onSuccess.
     * There, a success for another feed turns this button idle, matching the store reset to 0.
     */
    private RingtoneSettingManager.Listener createRingtoneListener() {
        return new RingtoneSettingManager.Listener() {
            @Override
            public void onStart(Feed feed) {
                if (Objects.equals(getModel().feed, feed)) {
                    showProgress(0);
                }
            }

            @Override
            public void onSuccess(Feed feed) {
                if (Objects.equals(getModel().feed, feed)) {
                    showSuccess(true);
                } else {
                    showIdleState();
                }
            }

            @Override
            public void onError(Feed feed) {
                if (Objects.equals(getModel().feed, feed)) {
                    showFailed();
                }
            }

            @Override
            public void onCancel(Feed feed) {
                if (Objects.equals(getModel().feed, feed)) {
                    showIdleState();
                }
            }

            @Override
            public void onProgress(Feed feed, float progress) {
                if (Objects.equals(getModel().feed, feed)) {
                    showProgress((int) (progress * 100));
                }
            }
        };
    }
}
