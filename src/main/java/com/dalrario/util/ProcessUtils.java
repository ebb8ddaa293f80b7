package com.dalrario.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * The name of the process the app runs in, and whether it is the main one.
 */
public final class ProcessUtils {
    private static String processName;

    private ProcessUtils() {
    }

    public static String getProcessName() {
        if (processName == null) {
            processName = readProcessName();
        }
        return processName;
    }

    private static String readProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) AppContext.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return AppContext.getApplication().getPackageName();
    }

    /**
     * The main process is the one named as the package; the others carry a ":suffix".
     */
    public static boolean isMainProcess() {
        return AppContext.getApplication().getPackageName().equals(getProcessName());
    }
}
