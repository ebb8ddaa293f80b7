/*
 * Starts a phone login through the platform and logs its outcome. A RESULT_OK result marks the
 * user as logged in at once, but success is logged only when the activity is destroyed. Any other
 * result is logged as an error, carrying the exception from the result intent and its result code.
 */
package com.dalrario.kwik.login.phone.signin;

import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.login.log.AccountLogger;
import com.dalrario.kwik.login.helper.IntentUtil;
import com.dalrario.kwik.login.helper.LoginCompletion;
import com.dalrario.kwik.login.phone.PhoneLoginPlatform;

public final class PhoneLoginResultHandler {
    public static void listenForResult(final HostActivity activity,
                                       final PhoneLoginPlatform platform) {
        platform.login(activity, (requestCode, resultCode, data) -> onActivityResult(activity, platform, requestCode, resultCode, data));
        // Logged once the login has been started.
        AccountLogger.logLoginStart(platform);

    }

    private static void onActivityResult(HostActivity activity, PhoneLoginPlatform platform,
                                         int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 等到 activity destroy 之后才上报 login 成功.
            scheduleCompletion(activity, platform, data);
        } else {
            handleResult(platform, data);
        }
    }

    static void handleResult(PhoneLoginPlatform platform, Intent data) {
        AccountLogger.logLoginError(platform, new Throwable(IntentUtil.getExceptionExtra(data)), getResultCode(data));
    }

    static void scheduleCompletion(final HostActivity activity,
                                   final PhoneLoginPlatform platform,
                                   final Intent resultIntent) {
        // The logged-in state is signalled immediately; only the success log waits for the
        // activity to be destroyed.
        LoginCompletion.notifyLoggedIn();

        // The callback removes itself on the first destroy, so success is logged once per result.
        activity.addLifecycleCallback(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityDestroyed(Activity act) {
                super.onActivityDestroyed(act);

                AccountLogger.logLoginSuccess(platform, getResultCode(resultIntent));

                ((HostActivity) act).removeLifecycleCallback(this);
            }
        });
    }

    static int getResultCode(Intent data) {
        // Null data and a missing extra both give 0.
        return data != null ? data.getIntExtra(Intent.EXTRA_RETURN_RESULT, 0) : 0;
    }
}
