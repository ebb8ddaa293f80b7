/*
 * Reports whether a package name is installed by asking the application's PackageManager for its
 * info.
 */
package com.dalrario.util;

import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class PackageUtils {
    public static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            PackageManager pm = AppContext.getApplication().getPackageManager();
            try {
                // A missing package throws NameNotFoundException, which is reported as false; an
                // empty or null name never reaches this call.
                return pm.getPackageInfo(packageName, 0) != null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
