/*
 * Enters the foreground with an icon-only notification under id 24, the same id
 * ForegroundNotificationService uses. Half a second later it leaves the foreground, removing its
 * notification, cancels id 24 through NotificationManager and stops itself.
 * ForegroundNotificationService.onCreate starts it, so both services act on the one notification
 * id.
 */
package com.dalrario.kwik.processprotect;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.task.BaseTask;

public class ForegroundNotificationCancelService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setSmallIcon(getApplicationInfo().icon);
            startForeground(24, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The delayed task is posted whether or not startForeground threw, because the try block
        // wraps only the foreground step.
        ThreadUtils3.postDelayed(new BaseTask() {
            @Override
            public void runTask() {
                ForegroundNotificationCancelService.this.stopForeground(true);
                ((NotificationManager) ForegroundNotificationCancelService.this.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(24);
                ForegroundNotificationCancelService.this.stopSelf();
            }
        }, 500L);
        // The result comes from the base Service, so no restart mode is chosen here, unlike
        // ForegroundNotificationService.
        return super.onStartCommand(intent, flags, startId);
    }
}
