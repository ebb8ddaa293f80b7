/*
 * Returns the Android ID from secure settings and caches it in a static field for later calls.
 */
package com.dalrario.util;

import android.provider.Settings;
import android.text.TextUtils;

final public class DeviceIdHelper {
    public static String getDeviceId() {
        try {
            // The value is queried again while the cache is null or empty, so an empty or failed
            // read is retried on the next call.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(AppContext.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    private static String deviceId;
}
