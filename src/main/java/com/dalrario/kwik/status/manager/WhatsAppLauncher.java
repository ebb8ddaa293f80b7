/*
 * Launches WhatsApp from the host activity with a result callback, or shows an error toast when
 * the package is not installed.
 */
package com.dalrario.kwik.status.manager;

import android.content.Intent;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.status.base.R;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.PackageUtils;

public final class WhatsAppLauncher {
    public static void openWhatsApp(HostActivity activity, ActivityResultCallback callback) {
        if (!PackageUtils.isPackageInstalled("com.whatsapp")) {
            ToastUtil.error(R.string.connect_whatsapp_fail);
            return;
        }
        try {
            // A null launch intent, or an exception while starting, does nothing beyond a printed
            // stack trace.
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivityForCallback(launchIntent, 0, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
