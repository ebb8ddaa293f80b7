/*
 * Puts the process in the foreground on API 24 (Nougat) and below, and only when CachedLoginInfo
 * allows an empty notification. onCreate first starts ForegroundNotificationCancelService on API
 * 18 and up. Then, unless the device model matches the prefix list, it calls startForeground with
 * an icon-only notification under id 24, the id the cancel service later removes. Exceptions from
 * either step are caught and printed, so onCreate never fails from them.
 */
package com.dalrario.kwik.processprotect;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.CachedLoginInfo;

public class ForegroundNotificationService extends Service {
    /**
     * Compares prefixes of the upper-cased Build.MODEL, so a model reported as "sm-j700f" matches
     * "SM-J700". Matched models skip startForeground but still start the cancel service.
     */
    private static boolean isModelInBlocklist() {
        String upperCase = Build.MODEL.toUpperCase();
        return upperCase.startsWith("A701") || upperCase.startsWith("A702") || upperCase.startsWith("K33") || upperCase.startsWith("K53") || upperCase.startsWith("VIVO V3") || upperCase.startsWith("SM-J700") || upperCase.startsWith("SM-J500") || upperCase.startsWith("A37") || upperCase.startsWith("HT7") || upperCase.startsWith("SM-N900");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && CachedLoginInfo.isSupportEmptyNotification()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    startService(new Intent(this, ForegroundNotificationCancelService.class));
                }
                if (!isModelInBlocklist()) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
                    builder.setSmallIcon(getApplicationInfo().icon);
                    startForeground(24, builder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 1 is START_STICKY, so when the system kills the service it recreates it, and onCreate
        // runs its checks again.
        return 1;
    }
}
