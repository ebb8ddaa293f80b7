package com.kwai.kanas.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Events are sent only when the app may use the network and read its state.
 */
public final class PermissionUtils {

    private static final String[] REQUIRED = {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};

    private PermissionUtils() {
    }

    public static boolean hasRequiredPermissions(Context context) {
        for (String permission : REQUIRED) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
