/*
 * A list item with a backup button. A logged-in user starts the backup at once. Otherwise the
 * login module is launched and loginPending is set, and a LoginFinishedEvent from the EventBus
 * then runs the backup only if that flag is still true. Because every activity resume clears the
 * flag, the backup after login happens only when the event arrives before the activity's next
 * resume.
 */
package com.dalrario.kwik.status.friend.presenter2;

import android.app.Activity;
import android.view.View;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.friend.data.FriendStatusRecord;
import com.dalrario.kwik.status.friend.items.FriendStatusItem;
import com.dalrario.kwik.status.friend.logging.FriendStatusLogger;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginBackupPresenter extends BaseViewHolder<FriendStatusItem> {
    View backupButton;
    /**
     * Set when login is launched from this item. Cleared by any activity resume.
     */
    boolean loginPending;
    ActivityLifecycleAdapter activityCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            loginPending = false;
        }
    };

    @Override
    protected void onViewBound() {
        super.onViewBound();
        backupButton = findView(R.id.btn);
        backupButton.setBackground(DesignDrawables.colorStatesWithFlag(R.color.color_20c659, ResourceUtils.getDimensionPixelSize(R.dimen.radius_4), true));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The lifecycle callback is removed only when isBound() is true.
        if (isBound()) {
            ((HostActivity) getActivity()).removeLifecycleCallback(activityCallback);
        }
        super.onDestroy();
    }

    @Override
    protected void onModelBound(FriendStatusItem model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        backupButton.setOnClickListener(v -> onBackupClick(v));
        // The callback is added only while isModelBound() returns false.
        if (!isModelBound()) {
            ((HostActivity) getActivity()).addLifecycleCallback(activityCallback);
        }
    }

    private void onBackupClick(View v) {
        if (Me.get().isLoggedIn()) {
            backupNow();
        } else {
            loginPending = true;
            ModuleLoader.getModule(LoginModuleBridge.class)
                    .login(getActivity(), 0, ResourceUtils.getString(R.string.login_to_backup), null);
        }
        FriendStatusLogger.logStartNow();
    }

    /**
     * Login is not checked again here. Off Wi-Fi, and unless AppConfig.isUVideo is set, it shows
     * the auto_backup_toast but still goes on. It removes this item's view and posts
     * FriendStatusRecord.
     */
    void backupNow() {
        if (!AppConfig.isUVideo && !NetworkUtils.isWifiConnected()) {
            ToastUtil.normal(R.string.auto_backup_toast);
        }
        ViewUtils.removeFromParent(getView());
        EventBus.getDefault().post(new FriendStatusRecord());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent event) {
        if (loginPending) {
            backupNow();
        }
    }
}
