/*
 * Requests Android runtime permissions through RxPermissions and reacts to the outcome. A single
 * permission passes through requestPermission, requestPermissionWithCallback and
 * requestPermissionInternal, with a callback that opens showPermissionDialog, whose OK button
 * leads to openAppSettings. requestPermissions handles several permissions as one Boolean. Both
 * request paths post a ViewMarker on the default EventBus when write-storage access is granted.
 * The static checks treat devices below Android M as granting everything and never showing a
 * rationale.
 */
package com.dalrario.kwik.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.common.base.Function;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.holder.ViewMarker;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DialogUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

public final class PermissionChecker {
    /**
     * Builds a fresh RxPermissions on each call, and always turns the rationale check on, so a
     * qualifying denial leads to the settings dialog.
     */
    public static Observable<Permission> requestPermission(HostActivity activity, String permission) {
        return requestPermission(new RxPermissions(activity), activity, permission);
    }

    public static Observable<Permission> requestPermission(RxPermissions helper, HostActivity activity, String permission) {
        return requestPermissionWithCallback(helper, activity, permission, true);
    }

    /**
     * Passing false for requireRationaleCheck stops the callback from ever firing, so a denial
     * then shows no dialog.
     */
    public static Observable<Permission> requestPermissionWithCallback(final RxPermissions helper, final HostActivity activity,
                                                                       String permission, final boolean requireRationaleCheck) {
        return requestPermissionInternal(helper, activity, permission, requireRationaleCheck,
                (Function<Permission, Void>) result -> showPermissionDialogForResult(activity, result));
    }

    private static Void showPermissionDialogForResult(HostActivity activity, Permission result) {
        showPermissionDialog(activity, new String[]{result.name});
        return null;
    }

    public static Observable<Permission> requestPermissionInternal(
            RxPermissions helper,
            Activity activity,
            String permission,
            boolean requireRationaleCheck,
            Function callback) {

        // An empty permission emits a denied result with an empty name and asks nothing; an
        // already granted permission emits a granted result without prompting.
        if (TextUtils.isEmpty(permission)) {
            return Observable.just(new Permission("", false));
        }

        if (isPermissionGranted(activity, permission)) {
            return Observable.just(new Permission(permission, true));
        }

        // Read before requestEach so that handlePermissionResult can compare the rationale state
        // before and after the system prompt.
        final boolean alreadyShowedRationale = shouldShowRationale(activity, permission);

        return helper.requestEach(permission)
                .doOnNext(result -> handlePermissionResult(activity, permission, requireRationaleCheck,
                        alreadyShowedRationale, callback, result))
                .doOnNext(result -> notifyStorageGranted(permission, result));
    }

    private static void handlePermissionResult(Activity activity, String permission, boolean requireRationaleCheck,
                                               boolean alreadyShowedRationale, Function callback,
                                               Permission result) {
        // Calls back only on denial, with the check on, when a rationale would have shown neither
        // before nor after the request. On Android that pair typically means the system no longer
        // prompts, so the settings dialog is the remaining route. A null callback is skipped.
        if (!result.granted) {
            boolean shouldShowRationaleNow = shouldShowRationale(activity, permission);
            if (requireRationaleCheck && !alreadyShowedRationale && !shouldShowRationaleNow) {
                if (callback != null) {
                    callback.apply(result);
                }
            }
        }
    }

    private static void notifyStorageGranted(String permission, Permission result) {
        // Runs after handlePermissionResult in the chain. containsWriteStoragePermission needs an
        // exact match, so only WRITE_EXTERNAL_STORAGE triggers the post.
        if (result.granted && containsWriteStoragePermission(new String[]{permission})) {
            EventBus.getDefault().post(new ViewMarker());
        }
    }

    public static Observable<Boolean> requestPermissions(final Activity activity, final String... permissions) {
        // A null or finishing activity gives false without prompting; null or empty permissions
        // give true.
        if (activity == null || activity.isFinishing()) {
            return Observable.just(Boolean.FALSE);
        }

        if (CollectionUtils.isEmpty(permissions)) {
            return Observable.just(Boolean.TRUE);
        }

        for (String permission : permissions) {
            // If any permission is missing, all of them, granted or not, go to one
            // RxPermissions.request, whose single Boolean is true only when every one ends up
            // granted. The activity must be a FragmentActivity or the cast throws.
            if (!isPermissionGranted(activity, permission)) {
                return new RxPermissions((FragmentActivity) activity).request(permissions)
                        .observeOn(KwaiSchedulers.MAIN_THREAD)
                        .doOnNext(granted -> notifyStorageGrantedForAll(permissions, granted));
            }
        }

        return Observable.just(Boolean.TRUE);
    }

    private static void notifyStorageGrantedForAll(String[] permissions, Boolean granted) {
        // Posts only when the combined result is true and WRITE_EXTERNAL_STORAGE was among the
        // requested permissions.
        if (granted && containsWriteStoragePermission(permissions)) {
            EventBus.getDefault().post(new ViewMarker());
        }
    }

    public static boolean containsWriteStoragePermission(String... permissions) {
        return CollectionUtils.asList(permissions)
                .indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) >= 0;
    }

    /**
     * Adds one message line, ending in a newline, for each permission still missing that has a
     * mapped message. Granted ones are left out, so if all are granted the message is empty.
     */
    public static void showPermissionDialog(HostActivity activity, String... permissions) {
        StringBuilder messageBuilder = new StringBuilder();
        for (String permission : permissions) {
            // getPermissionMessageRes runs before the grant check, so a null entry makes its
            // string switch throw NullPointerException.
            int messageRes = getPermissionMessageRes(permission);
            if (!isPermissionGranted(activity, permission) && messageRes != -1) {
                messageBuilder.append(activity.getResources().getString(messageRes));
                messageBuilder.append('\n');
            }
        }

        // Cancel has no listener and just closes the dialog; OK calls onRationaleConfirmed.
        DialogUtils.showFragment(activity,
                new DesignAlertDialog.Builder()
                        .setMessage(messageBuilder.toString())
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, dialog -> onRationaleConfirmed(activity, dialog))
                        .build());
    }

    private static void onRationaleConfirmed(HostActivity activity, DesignAlertDialog dialog) {
        // Any exception from opening the settings screen, for example when no activity handles the
        // intent, is printed and not rethrown.
        try {
            openAppSettings(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openAppSettings(Activity activity) {
        // Targets the system app-details screen for this app's own package through a package: URI;
        // startActivity throws if nothing handles the intent.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        // Always false below Android M, where runtime permissions and rationale prompts do not
        // exist.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && activity.shouldShowRequestPermissionRationale(permission);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        // An empty or null name counts as not granted; below Android M every named permission
        // counts as granted because it was accepted at install.
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermissions() {
        // True only when both read and write storage are granted, checked against the application
        // context.
        return isPermissionGranted(Activities.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                && isPermissionGranted(Activities.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static int getPermissionMessageRes(String permission) {
        // The storage pair and the location pair each share one message. -1 marks a permission
        // without a message, and showPermissionDialog leaves it out.
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return R.string.request_storage_permission_message;
            case Manifest.permission.READ_PHONE_STATE:
                return R.string.request_read_phone_permission_message;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return R.string.request_location_permission_message;
            case Manifest.permission.READ_CONTACTS:
                return R.string.request_read_contacts_permission_message;
            case Manifest.permission.CAMERA:
                return R.string.request_camera_permission_message;
            case Manifest.permission.RECORD_AUDIO:
                return R.string.request_record_audio_permission_message;
            default:
                return -1;
        }
    }
}
