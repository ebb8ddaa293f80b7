package com.kwai.kanas.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.kuaishou.protobuf.log.nano.ClientBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppListUtils {

    private AppListUtils() {
    }

    /**
     * One package per installed app, flagged as system and as running where it is.
     */
    public static List<ClientBase.ApplicationPackage> getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Set<String> running = new HashSet<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    for (String name : process.pkgList) {
                        running.add(name);
                    }
                }
            }
        }
        List<ClientBase.ApplicationPackage> apps = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ClientBase.ApplicationPackage app = new ClientBase.ApplicationPackage();
            app.packageName = StringUtils.nullToEmpty(info.packageName);
            app.versionName = StringUtils.nullToEmpty(info.versionName);
            app.versionCode = info.versionCode;
            ApplicationInfo appInfo = info.applicationInfo;
            app.name = appInfo == null ? "" : String.valueOf(pm.getApplicationLabel(appInfo));
            app.system = appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            app.running = running.contains(info.packageName);
            apps.add(app);
        }
        return apps;
    }
}
