/*
 * Shows a storage-permission hint in the picker while the permission is missing. onModelBound asks
 * for the permission once if it is absent and checks the hint immediately. The hint is checked
 * again on every host-activity resume and every fragment hidden change, but only while the
 * fragment is user-visible and not hidden. While the permission is missing, each check logs an
 * impression and wires the grant button to log a click and open the permission dialog.
 */
package com.dalrario.kwik.mediapick.presenter2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.controller.PickState;
import com.dalrario.kwik.mediapick.state.TabModel;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ResourceUtils;

/**
 * 展示申请权限的描述。
 */
public class PermissionHintPresenter extends Presenter<TabModel, PickState> {
    private FrameLayout hintView;
    private View grantButton;
    private PickState pickController;

    /**
     * Reads pickController, which onModelBound assigns right after registering this callback.
     */
    private ActivityLifecycleAdapter resumeListener = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            BaseFragment fragment = pickController.fragment;
            if (fragment.getUserVisibleHint() && !fragment.isHidden()) {
                updateHintVisibility();
            }
        }
    };

    @Override
    public void onViewBound() {
        super.onViewBound();
        hintView = (FrameLayout) findView(R.id.grant_permission_hint_view);
        grantButton = findView(R.id.click_to_grant_storage_permission_button);
    }

    @Override
    public void onModelBound(TabModel model, PickState pickState) {
        super.onModelBound(model, pickState);
        pickState.hostActivity.addLifecycleCallback(resumeListener);
        BaseFragment fragment = pickState.fragment;
        // The hidden argument is ignored; the fragment's own state decides, as in the resume
        // callback.
        fragment.addHiddenListener(hidden -> onPermissionChanged(fragment, hidden));
        pickController = pickState;
        if (!PermissionChecker.hasStoragePermissions()) {
            PermissionRequester.requestImportMediaPermission(pickState.hostActivity, null);
        }
        updateHintVisibility();
    }

    private void onPermissionChanged(BaseFragment fragment, boolean hidden) {
        if (fragment.getUserVisibleHint() && !fragment.isHidden()) {
            updateHintVisibility();
        }
    }

    /**
     * Only ever sets the hint GONE. When the permission is missing, its visibility is left as the
     * layout has it, while the button background and listener are applied again and the impression
     * is logged on every call.
     */
    void updateHintVisibility() {
        if (PermissionChecker.hasStoragePermissions()) {
            hintView.setVisibility(View.GONE);
        } else {
            // 授权提示展示
            LogReporter.newTimingLogBuilder()
                .setType(6)
                .setPage(pickController.hostActivity.getPageName())
                .setElement(946)
                .log();
            grantButton.setBackground(DesignDrawables.colorStatesWithFlag(
                    R.color.color_177fe2, ResourceUtils.getPixelSize(R.dimen.radius_4), true));
            grantButton.setOnClickListener(this::onGrantClick);
        }
    }

    // 去授权
    private void onGrantClick(View v) {
        LogReporter.newClickLogBuilder()
            .setAction(1)
            .setPage(pickController.hostActivity.getPageName())
            .setElement(947)
            .log();
        PermissionChecker.showPermissionDialog(pickController.hostActivity);
    }
}
