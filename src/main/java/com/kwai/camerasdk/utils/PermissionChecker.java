package com.kwai.camerasdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether this process holds a permission.
 */
public class PermissionChecker {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
