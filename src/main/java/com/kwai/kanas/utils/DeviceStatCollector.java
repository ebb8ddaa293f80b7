package com.kwai.kanas.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasConfig;

/**
 * Reports one device stat event per start: the registration with the sticky battery broadcast
 * delivers the battery state at once, and the receiver then unregisters itself.
 */
public class DeviceStatCollector {
    public final Context context;
    private final KanasConfig config;

    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            try {
                context.getApplicationContext().unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {
            }
            ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
            statPackage.deviceStatEvent = collect(intent);
            Kanas.get().addStatEvent(statPackage);
        }
    };

    public DeviceStatCollector(Context context, KanasConfig config) {
        this.context = context;
        this.config = config;
    }

    ClientStat.DeviceStatEvent collect(Intent battery) {
        ClientStat.DeviceStatEvent event = new ClientStat.DeviceStatEvent();
        event.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        event.model = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        event.cpuCores = Runtime.getRuntime().availableProcessors();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memory);
            // in megabytes
            event.memory = (int) (memory.totalMem >> 20);
            if (memory.totalMem > 0) {
                event.memoryUsage = 1.0 - (double) memory.availMem / memory.totalMem;
            }
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        event.densityDpi = metrics.densityDpi;
        event.screenWidth = metrics.widthPixels;
        event.screenHeight = metrics.heightPixels;
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level >= 0 && scale > 0) {
                event.battery = (double) level / scale;
            }
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            event.charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            event.batteryTemperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        }
        event.androidId = StringUtils.nullToEmpty(config.deviceId());
        return event;
    }
}
