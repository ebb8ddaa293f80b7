package com.kwai.chat.components.mylogger;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

class Utils {
    /**
     * The name of the process running this code, or null when the system does not list it.
     */
    static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
