/*
 * Gates the record screen on runtime permissions. Binding shows an overlay listing camera,
 * microphone and storage: granted items are full white, missing ones half-transparent. If camera
 * or microphone is missing it also requests all four permissions; missing storage alone shows the
 * overlay but sends no request. The overlay is inflated lazily from a ViewStub and swallows
 * touches. Its close button finishes the activity and its grant button requests again. Each
 * fragment resume redraws the overlay and hides it once every group is granted. Request callbacks
 * log events for permissions still missing and show toasts or a settings dialog.
 */
package com.dalrario.kwik.record.presenter;

import android.Manifest;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;

public final class PermissionPresenter extends BasePresenter {
    ViewStub permissionStub;
    /**
     * Null until permissions are first found missing; after that the same inflated view is reused.
     */
    View permissionView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        permissionStub = findView(R.id.permission_stub);
    }

    @Override
    protected void onModelBound(RecordDraft model, RecordContext ext) {
        super.onModelBound(model, ext);
        registerFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                super.onFragmentResumed(fm, f);
                // refreshPermissionView returns early when everything is granted without hiding
                // the overlay, so hiding happens here. This check uses
                // PermissionChecker.hasStoragePermissions, not hasStoragePermission.
                refreshPermissionView();
                if (permissionView != null
                        && hasCameraPermission()
                        && hasMicrophonePermission()
                        && PermissionChecker.hasStoragePermissions()) {
                    permissionView.setVisibility(View.GONE);
                }
            }
        });

        refreshPermissionView();
        // Storage is left out of this check, so missing storage alone sends no request at bind
        // time.
        if (!hasCameraPermission() || !hasMicrophonePermission()) {
            requestPermissions();
        }
    }

    private void refreshPermissionView() {
        boolean hasCameraPermission = hasCameraPermission();
        boolean hasMicrophonePermission = hasMicrophonePermission();
        boolean hasStoragePermission = hasStoragePermission();
        // The early return leaves an already shown overlay as it is.
        if (hasCameraPermission && hasMicrophonePermission() && hasStoragePermission) {
            return;
        }

        // A show event is logged every time a refresh finds a permission missing, including on
        // each resume.
        LogReporter.showEvent().setType(6).setElementId(948).send();

        if (permissionView == null) {
            // A ViewStub can be inflated only once because it removes itself from its parent, so
            // later refreshes reuse permissionView.
            permissionView = permissionStub.inflate();
        }
        permissionView.setVisibility(View.VISIBLE);
        // Consuming every touch keeps the views under the overlay from reacting while it is shown.
        permissionView.setOnTouchListener(PermissionPresenter::consumeTouch);
        ImageView closeButton = permissionView.findViewById(R.id.close_view);
        // Icons, texts, colors and listeners are set again on every refresh, so the overlay
        // reflects the current grant state each time.
        ActionBarStyler.setIconDrawable(2, closeButton, R.drawable.ic_titlebar_close_shadow);
        closeButton.setOnClickListener(this::onCloseClicked);
        TextView cameraTextView = permissionView.findViewById(R.id.permission_camera_view);
        TextView microphoneTextView = permissionView.findViewById(R.id.permission_microphone_view);
        TextView storageTextView = permissionView.findViewById(R.id.permission_storage_view);
        TextView permissionGrantView = permissionView.findViewById(R.id.request_permission_view);

        cameraTextView.setText("· " + ResourceUtils.getFormattedString(R.string.camera));
        microphoneTextView.setText("· " + ResourceUtils.getFormattedString(R.string.microphone));
        storageTextView.setText("· " + ResourceUtils.getFormattedString(R.string.mobile_storage));

        if (hasCameraPermission) {
            cameraTextView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
        } else {
            cameraTextView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_50));
        }
        if (hasMicrophonePermission) {
            microphoneTextView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
        } else {
            microphoneTextView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_50));
        }
        if (hasStoragePermission) {
            storageTextView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
        } else {
            storageTextView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_50));
        }

        permissionGrantView.setBackground(DesignDrawables.colorStates(R.color.color_ffffff, ResourceUtils.getPixelSize(R.dimen.radius_4)));

        // With the camera granted the backdrop is half-transparent black; without it the backdrop
        // is a solid dark color.
        if (hasCameraPermission) {
            permissionView.setBackgroundColor(ResourceUtils.getColor(R.color.color_000000_alpha_50));
        } else {
            permissionView.setBackgroundColor(ResourceUtils.getColor(R.color.color_121212));
        }

        permissionGrantView.setOnClickListener(this::onRetryClicked);
    }

    private void onCloseClicked(View view) {
        activity.finish();
    }

    private void onRetryClicked(View v) {
        requestPermissions();
    }

    private void requestPermissions() {
        // Storage is requested as both write and read, which matches the two checks in
        // hasStoragePermission.
        PermissionRequester.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted(String permission, boolean showSettingsDialog) {
                        // logDeniedPermission sends only while the permission is still not
                        // granted, so a permission actually granted logs nothing here.
                        logDeniedPermission(permission);
                        refreshPermissionView();
                        if (showSettingsDialog) {
                            PermissionRequester.showPermissionDialog(activity,
                                    R.string.record_permission_title, R.string.record_permission_desc);
                        }
                    }

                    @Override
                    public void onDenied(String permission, boolean never, boolean given, boolean showSettingsDialog) {
                        logDeniedPermission(permission);
                        // Toasts appear only when the never flag is set; given picks between the
                        // first-deny text and the not-ask text.
                        if (permission.equals(Manifest.permission.CAMERA) && never) {
                            if (!given) {
                                ToastUtil.normal(R.string.first_deny_record_camera_toast);
                            } else {
                                ToastUtil.normal(R.string.not_ask_deny_record_camera_toast);
                            }
                        } else if (permission.equals(Manifest.permission.RECORD_AUDIO) && never) {
                            if (!given) {
                                ToastUtil.normal(R.string.first_deny_record_audio_toast);
                            } else {
                                ToastUtil.normal(R.string.not_ask_deny_record_audio_toast);
                            }
                        } else if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Sends its storage event only if the combined storage check still
                            // fails, on top of any event logDeniedPermission already sent.
                            if (!PermissionChecker.hasStoragePermissions()) {
                                LogReporter.actionEvent().setAction(1).setElementId(947).send();
                            }
                        }

                        // Both callbacks open the same settings dialog when the requester asks for
                        // it.
                        if (showSettingsDialog) {
                            PermissionRequester.showPermissionDialog(activity,
                                    R.string.record_permission_title, R.string.record_permission_desc);
                        }
                    }
                });
    }

    private static boolean consumeTouch(View view, MotionEvent event) {
        // Returns true for every event, so the overlay consumes all touches.
        return true;
    }

    private void logDeniedPermission(String permission) {
        // Each permission has its own element id, and the id is sent only while that permission is
        // still not granted.
        if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
            if (!hasCameraPermission()) {
                LogReporter.actionEvent().setAction(1).setElementId(949).send();
            }
        } else if (TextUtils.equals(permission, Manifest.permission.RECORD_AUDIO)) {
            if (!hasMicrophonePermission()) {
                LogReporter.actionEvent().setAction(1).setElementId(950).send();
            }
        } else if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!hasStoragePermission()) {
                LogReporter.actionEvent().setAction(1).setElementId(947).send();
            }
        }
    }

    boolean hasMicrophonePermission() {
        return PermissionChecker.isPermissionGranted(activity, Manifest.permission.RECORD_AUDIO);
    }

    boolean hasCameraPermission() {
        return PermissionChecker.isPermissionGranted(activity, Manifest.permission.CAMERA);
    }

    boolean hasStoragePermission() {
        // Storage counts as granted only when both the write and the read permissions are held.
        return PermissionChecker.isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionChecker.isPermissionGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
