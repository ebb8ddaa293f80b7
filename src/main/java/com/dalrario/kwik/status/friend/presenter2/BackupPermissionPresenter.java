/*
 * A list item that asks for storage permission so that status auto-backup can start.
 * autoBackupEnabled holds the last known permission state. A lifecycle callback re-checks it on
 * every activity resume, so a grant made outside the app, such as in system settings, also starts
 * the backup. startBackup removes this item's view and posts FriendStatusRecord when the user is
 * logged in, or FriendStatusCache when not. The lifecycle callback is added in onViewBound and
 * removed in onDestroy.
 */
package com.dalrario.kwik.status.friend.presenter2;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.friend.data.FriendStatusCache;
import com.dalrario.kwik.status.friend.data.FriendStatusRecord;
import com.dalrario.kwik.status.friend.items.FriendStatusItem;
import com.dalrario.kwik.status.friend.logging.FriendStatusLogger;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class BackupPermissionPresenter extends BaseViewHolder<FriendStatusItem> {
    /**
     * Set when the holder is created, then updated on each resume and in startBackup.
     */
    boolean autoBackupEnabled = PermissionChecker.hasStoragePermissions();
    private View button;
    private ActivityLifecycleAdapter activityCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            // Start the backup once the permission was granted outside the app
            boolean nowEnabled = PermissionChecker.hasStoragePermissions();
            // Only a change from not granted to granted starts the backup. Updating the flag
            // afterwards keeps later resumes from starting it again.
            if (!autoBackupEnabled && nowEnabled) {
                startBackup();
            }
            autoBackupEnabled = nowEnabled;
        }
    };

    @Override
    protected void onViewBound() {
        super.onViewBound();
        button = findView(R.id.btn);
        button.setBackground(DesignDrawables.colorStatesWithFlag(R.color.color_20c659, ResourceUtils.getDimensionPixelSize(R.dimen.radius_4), true));
        ((HostActivity) getActivity()).addLifecycleCallback(activityCallback);
    }

    @Override
    protected void onDestroy() {
        ((HostActivity) getActivity()).removeLifecycleCallback(activityCallback);
        super.onDestroy();
    }

    @Override
    protected void onModelBound(FriendStatusItem model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);

        // The listener is reset on each bind, replacing any earlier one.
        button.setOnClickListener(v -> onBackupClick(v));
    }

    private void onBackupClick(View v) {
        requestStoragePermission();
        FriendStatusLogger.logStartNow();
    }

    void requestStoragePermission() {
        // Asks for WRITE_EXTERNAL_STORAGE. A grant starts the backup. A denial logs code 8 and
        // shows the settings dialog only when settingsLink is true. Code 1 is logged as soon as
        // the request is issued, before any answer comes back.
        HostActivity activity = (HostActivity) getActivity();
        PermissionRequester.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted(String permission, boolean requested) {
                        startBackup();
                    }

                    @Override
                    public void onDenied(String permission, boolean denied, boolean nevermind, boolean settingsLink) {
                        FriendStatusLogger.logPermissionRequest(8);
                        if (settingsLink) {
                            PermissionRequester.showPermissionSettingsDialog(activity,
                                    R.string.photo_detail_download_permission_title,
                                    R.string.permission_tip_for_status_auto_backup,
                                    null,
                                    null);
                        }
                    }
                });
        FriendStatusLogger.logPermissionRequest(1);
    }

    void startBackup() {
        // Setting the flag first stops the resume check from starting a second backup. For
        // example, after onGranted runs, the next onActivityResumed sees the flag already true and
        // does nothing. The item then removes its own view, posts the event for the current login
        // state and logs code 7.
        autoBackupEnabled = true;
        ViewUtils.removeFromParent(getView());
        if (Me.get().isLoggedIn()) {
            EventBus.getDefault().post(new FriendStatusRecord());
        } else {
            EventBus.getDefault().post(new FriendStatusCache());
        }
        FriendStatusLogger.logPermissionRequest(7);
    }
}
