/*
 * Builds one DeviceInfo snapshot of display, memory, CPU, battery, audio, storage, notification
 * and permission state and hands it to a callback. start stores the callback and registers a
 * battery receiver; the sticky battery broadcast fills the battery fields and, if over an hour has
 * passed since the last report, queues buildInfo on the IO pool and passes the result to the
 * callback. The receiver unregisters itself after every broadcast, so each start or flush yields a
 * single reading. Battery fields are written in the receiver and read later on a pool thread.
 */
package com.dalrario.kwik.log.device;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationManagerCompat;

import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.util.AudioUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.VersionUtils;
import com.dalrario.util.io.StorageStats;
import com.dalrario.util.ThrowableUtils;
import com.dalrario.util.system.HardwareUtils;
import com.dalrario.util.memory.DeviceMemory;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.DeviceInfo;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.PermissionItem;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.PermissionStatus;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;

public class DeviceInfoCollector implements Collector<DeviceInfo> {
    private int batteryLevel;
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0; the temperature is kept as the broadcast's raw integer.
            DeviceInfoCollector.this.batteryTemperature = intent.getIntExtra("temperature", 0);
            DeviceInfoCollector.this.batteryLevel = intent.getIntExtra("level", 0);
            // A missing status gives -1, which reads as not charging.
            int intExtra = intent.getIntExtra("status", -1);
            // Battery status 2 is charging, 5 is full
            DeviceInfoCollector.this.charging = intExtra == 2 || intExtra == 5;
            // Report at most once per hour
            if (System.currentTimeMillis() - DeviceInfoCollector.this.lastReportTime > 3600000) {
                // Stamped before the task is queued, so a slow or failing build still blocks
                // reports for the next hour.
                DeviceInfoCollector.this.lastReportTime = System.currentTimeMillis();
                ThreadPools.ioExecutor.submit(new Runnable() {

                    @Override
                    public void run() {
                        if (DeviceInfoCollector.this.callback != null) {
                            // The callback runs on an IO pool thread, not on the receiver's
                            // thread.
                            DeviceInfoCollector.this.callback.accept(DeviceInfoCollector.this.buildInfo());
                        }
                    }
                });
            }
            // Unregisters even when the report was throttled, so the receiver never stays
            // registered past one broadcast.
            DeviceInfoCollector.this.stop();
        }
    };
    private int batteryTemperature;
    private boolean charging;
    private Collector.Callback<DeviceInfo> callback;
    private final Context context;
    private final AppInfoProvider environment;
    /**
     * -1 makes the first broadcast always pass the one-hour check.
     */
    private long lastReportTime = -1;

    public DeviceInfoCollector(Context context, AppInfoProvider appInfoProvider) {
        this.context = context;
        this.environment = appInfoProvider;
    }

    public void start(Collector.Callback<DeviceInfo> callback) {
        // The receiver is registered before the callback is stored; the queued task checks
        // callback for null.
        this.context.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        this.callback = callback;
    }

    private DeviceInfo buildInfo() {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        long totalMemory = DeviceMemory.getTotalRam();
        long availableMemory = DeviceMemory.getAvailableRam();
        DeviceInfo info = new DeviceInfo();
        info.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        info.model = Build.MODEL;
        info.cpuName = HardwareUtils.getCpuName();
        // Shifting right by 20 divides by 1,048,576; e.g. 4294967296 becomes 4096.
        info.totalMemory = (int) (totalMemory >> 20);
        info.densityDpi = displayMetrics.densityDpi;
        info.screenWidth = displayMetrics.widthPixels;
        info.screenHeight = displayMetrics.heightPixels;
        info.batteryTemperature = this.batteryTemperature;
        try {
            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 0.123456 becomes 0.1235; if this
            // line throws, the memory ratio below is skipped too and both keep their defaults.
            info.cpuUsage = new BigDecimal(HardwareUtils.getCpuUsage()).setScale(4, 4).doubleValue();
            // Percentage of memory still available, e.g. 1073741824 of 4294967296 gives 25.0; a
            // zero total gives 0.0 instead of dividing by zero.
            info.availableMemoryRatio = totalMemory != 0L ? new BigDecimal((float) (availableMemory * 100L) / totalMemory).setScale(4, 4).doubleValue() : 0.0d;
        } catch (Exception ignored) {
        }
        info.batteryLevel = this.batteryLevel;
        info.charging = this.charging;
        // The music stream is scaled from a 0..1 ratio to a percentage.
        info.volume = AudioUtils.getVolumeRatio(AudioManager.STREAM_MUSIC) * 100.0f;
        // Brightness on a 0..255 scale becomes a percentage; e.g. 128 gives about 50.2.
        info.brightness = ScreenUtils.getBrightness() * 100 / 255.0f;
        info.wiredHeadsetOn = ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
        // Data partition sizes use the same shift by 20, truncated to int.
        info.totalDataSpace = (int) (StorageStats.getTotalBytes2(Environment.getDataDirectory().getPath()) >> 20);
        info.freeDataSpace = (int) (StorageStats.getAvailableBytes2(Environment.getDataDirectory().getPath()) >> 20);
        info.appInfo = this.environment.getAppInfo();
        info.storageInfo = getStorageInfo();
        // Any Throwable here leaves permissionStatus unset on info while the rest of the snapshot
        // is still returned.
        try {
            PermissionStatus permissionStatus = new PermissionStatus();
            // Notification state: 3 enabled, 2 disabled, 0 not checked
            if (!VersionUtils.isSdkAtLeast(19)) {
                permissionStatus.notificationState = 0;
            } else {
                if (NotificationManagerCompat.from(this.context).areNotificationsEnabled()) {
                    permissionStatus.notificationState = 3;
                } else {
                    permissionStatus.notificationState = 2;
                }
                // checkSelfPermission exists from API 23, so below that the permissions array is
                // left unset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Six fixed slots; adding a permission needs a larger array and a new index.
                    permissionStatus.permissions = new PermissionItem[6];
                    permissionStatus.permissions[0] = buildPermission("camera", hasPermission(Manifest.permission.CAMERA));
                    permissionStatus.permissions[1] = buildPermission("contacts", hasPermission(Manifest.permission.READ_CONTACTS));
                    permissionStatus.permissions[2] = buildPermission("location", hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
                    permissionStatus.permissions[3] = buildPermission("microphone", hasPermission(Manifest.permission.RECORD_AUDIO));
                    permissionStatus.permissions[4] = buildPermission("phone", hasPermission(Manifest.permission.READ_PHONE_STATE));
                    permissionStatus.permissions[5] = buildPermission("storage", hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                }
                info.permissionStatus = permissionStatus;
            }
        } catch (Throwable ignored) {
        }
        return info;
    }

    /**
     * Takes a snapshot now for the callback given to start(), within the same once-an-hour limit:
     * the battery broadcast is sticky, so registering again delivers it at once.
     */
    public void flush() {
        // Does nothing if start was never called.
        if (this.callback != null) {
            start(this.callback);
        }
    }

    public void stop() {
        try {
            // Unregistering a receiver that is not registered throws, which is caught and printed
            // here, so calling stop twice is tolerated.
            this.context.unregisterReceiver(this.batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // State 3 is granted, 2 is denied
    private PermissionItem buildPermission(String permissionName, boolean granted) {
        PermissionItem item = new PermissionItem();
        item.name = permissionName;
        item.state = granted ? 3 : 2;
        return item;
    }

    private boolean hasPermission(String permission) {
        // Callers reach this only on API 23 and above, where Context.checkSelfPermission is
        // available.
        return this.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns entries of the form "label:path,total:N,free:M;" with sizes shifted right by 20,
     * cache directory first, then external storage, then each volume tagged "extra".
     */
    public String getStorageInfo() {
        StringBuilder sb = new StringBuilder();
        File cacheDir = this.context.getCacheDir();
        if (cacheDir != null) {
            long total = StorageStats.getTotalBytes2(cacheDir.getPath()) >> 20;
            long free = StorageStats.getAvailableBytes2(cacheDir.getPath()) >> 20;
            sb.append("default:");
            sb.append(cacheDir.getAbsolutePath());
            sb.append(",total:");
            sb.append(total);
            sb.append(",free:");
            sb.append(free);
            sb.append(";");
        }
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if (externalStorageDirectory != null) {
            long total2 = StorageStats.getTotalBytes2(externalStorageDirectory.getPath()) >> 20;
            long free2 = StorageStats.getAvailableBytes2(externalStorageDirectory.getPath()) >> 20;
            sb.append("default:");
            sb.append(externalStorageDirectory.getAbsolutePath());
            sb.append(",total:");
            sb.append(total2);
            sb.append(",free:");
            sb.append(free2);
            sb.append(";");
        }
        StorageManager storageManager = (StorageManager) this.context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // Volume list is read through reflection
            Class<?> cls = Class.forName("android.os.storage.StorageVolume");
            // Methods are looked up by name through reflection; a lookup or call failure falls
            // into the catch below.
            Method method = storageManager.getClass().getMethod("getVolumeList", new Class[0]);
            Method method2 = cls.getMethod("getPathFile", new Class[0]);
            Object invoke = method.invoke(storageManager, new Object[0]);
            int length = Array.getLength(invoke);
            for (int i = 0; i < length; i++) {
                // A null path file throws inside the loop; entries appended before it are kept and
                // the stack trace text is appended after them.
                File file = (File) method2.invoke(Array.get(invoke, i), new Object[0]);
                long total3 = StorageStats.getTotalBytes2(file.getPath()) >> 20;
                long free3 = StorageStats.getAvailableBytes2(file.getPath()) >> 20;
                sb.append("extra:");
                sb.append(file.getAbsolutePath());
                sb.append(",total:");
                sb.append(total3);
                sb.append(",free:");
                sb.append(free3);
                sb.append(";");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The returned string then ends with a stack trace instead of volume entries.
            sb.append(ThrowableUtils.stackTraceToString(e));
        }
        return sb.toString();
    }
}
