/*
 * Turns a Throwable into feedback for the user through a chain of handlers. Each handler returns
 * true when it claims the error, and the first claim ends the chain. If nothing claims it, the
 * toast says service unavailable when the network is connected and network unavailable when it is
 * not. Server error code 109 brings up a relogin dialog, gated by the shared static flag
 * canShowReloginDialog. Any exception thrown while handling is printed and swallowed.
 */
package com.dalrario.kwik.util;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.home.HomeIntentParams;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThrowableUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class ErrorHandler {
    /**
     * Set to false once a relogin dialog is shown, so later code-109 errors show no more dialogs;
     * this class never sets it back to true.
     */
    public static boolean canShowReloginDialog = true;

    public static void handleError(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        throwable.printStackTrace();
        try {
            // The order decides which handler claims an error that fits more than one: server
            // exceptions first, storage messages last.
            if (!handleKwaiException(throwable)) {
                if (!handleNetworkError(throwable)) {
                    if (!handleJsonError(throwable)) {
                        if (!handleStorageError(throwable)) {
                            ToastUtil.error(NetworkUtils.isNetworkConnected() ? R.string.service_unavailable : R.string.network_unavailable, new Object[0]);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static boolean handleKwaiException(Throwable throwable) {
        KwaiException kwaiException = null;
        if (throwable instanceof KwaiException) {
            kwaiException = (KwaiException) throwable;
        } else if ((throwable instanceof RuntimeException) && (throwable.getCause() instanceof KwaiException)) {
            kwaiException = (KwaiException) throwable.getCause();
        }
        if (kwaiException == null) {
            return false;
        }
        int errorCode = kwaiException.getErrorCode();
        String message = kwaiException.getMessage();
        // The original throwable is passed, so a 109 wrapped in a RuntimeException is not seen as
        // a login expiry. A 109 whose dialog is not shown returns false and falls into the switch,
        // where it toasts its message.
        if (handleLoginExpired(throwable, null)) {
            return true;
        }
        // Codes 13, 63, 64 and 705 are silent, and others toast a non-empty message; every case
        // returns true, so any server exception ends the chain.
        switch (errorCode) {
            case 13:
                return true;
            case 63:
            case 64:
            case 705:
                break;
            default:
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.error(message);
                    break;
                }
                break;
        }
        return true;
    }

    private static boolean handleNetworkError(Throwable throwable) {
        if (!ThrowableUtils.isNetworkException(throwable)) {
            return false;
        }
        ToastUtil.error(R.string.network_unavailable, new Object[0]);
        return true;
    }

    private static boolean handleJsonError(Throwable throwable) {
        if (!(throwable instanceof JSONException)) {
            return false;
        }
        ToastUtil.normal(R.string.data_invalid, new Object[0]);
        return true;
    }

    private static boolean handleStorageError(Throwable throwable) {
        String message = StringUtils3.toStringOrEmpty(throwable.getMessage());
        // A null message becomes empty. No-space is checked first, then read-only storage, then
        // missing file; the ENOSPC check also needs the class simple name "ErrnoException".
        if ((throwable.getClass().getSimpleName().equalsIgnoreCase("ErrnoException") && message.contains("ENOSPC")) || message.contains("No space left on device")) {
            ToastUtil.error(R.string.no_space, new Object[0]);
            return true;
        } else if (message.contains("EROFS")) {
            ToastUtil.error(R.string.storage_invalid, new Object[0]);
            return true;
        } else if ((throwable instanceof FileNotFoundException) || message.contains("ENOENT") || message.contains("No such file or directory")) {
            ToastUtil.error(R.string.file_not_found, new Object[0]);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the dialog is shown. The retry button on errorView is rewired for
     * every 109, even if no dialog appears.
     */
    public static boolean handleLoginExpired(Throwable throwable, View errorView) {
        if (!(throwable instanceof KwaiException)) {
            return false;
        }
        if (((KwaiException) throwable).getErrorCode() != 109) {
            return false;
        }
        HostActivity activity = Activities.getCurrentActivity();
        final boolean shouldShowDialog = canShowReloginDialog && activity != null;
        if (shouldShowDialog) {
            // All three ways out of the dialog log out; only the relogin button also restarts.
            DialogUtils.showFragment(activity, new DesignAlertDialog.Builder().setTitle(R.string.alert_info).setMessage(throwable.getMessage())
                    .setNegativeButton(R.string.cancel, dialog -> ModuleLoader.get(LoginModuleBridge.class).logout())
                    .setPositiveButton(R.string.relogin, dialog -> {
                        ModuleLoader.get(LoginModuleBridge.class).logout();
                        logoutAndRestart();
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            ModuleLoader.get(LoginModuleBridge.class).logout();
                        }
                    }).build());
            canShowReloginDialog = false;
        }
        if (errorView != null) {
            try {
                // retry_btn has to exist and be a TextView; if it does not, the exception is
                // printed and the view stays as it was.
                TextView retryView = (TextView) errorView.findViewById(R.id.retry_btn);
                retryView.setText(R.string.relogin);
                retryView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        logoutAndRestart();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return shouldShowDialog;
    }

    // Logs out and restarts the app at the home screen with the login screen on top.
    private static void logoutAndRestart() {
        HostActivity activity = Activities.getCurrentActivity();
        if (activity == null) {
            return;
        }
        ModuleLoader.get(LoginModuleBridge.class).logout();
        // Home is added first and login second, so login opens on top and Back goes to home.
        List<Intent> flowIntents = new ArrayList();
        flowIntents.add(ModuleLoader.get(HomePageModuleBridge.class).buildHomeIntent(new HomeIntentParams()));
        flowIntents.add(ModuleLoader.get(LoginModuleBridge.class).buildLoginIntent(3, null));
        try {
            // On CanceledException, each intent is started directly, in the same order.
            PendingIntent.getActivities(activity, 1, flowIntents.toArray(new Intent[flowIntents.size()]), PendingIntent.FLAG_ONE_SHOT).send();
        } catch (PendingIntent.CanceledException e) {
            for (Intent i : flowIntents) {
                activity.startActivity(i);
            }
        }
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }
}
