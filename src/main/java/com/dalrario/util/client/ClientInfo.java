package com.dalrario.util.client;

import android.app.ActivityManager;
import android.content.Context;

import com.dalrario.util.AppContext;

/**
 * Facts about the device that the client sends with its startup requests.
 */
public final class ClientInfo {
    private ClientInfo() {
    }

    /**
     * The device's total memory in bytes, or 0 when the activity manager is not available.
     */
    public static long get() {
        ActivityManager manager = (ActivityManager) AppContext.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem;
    }
}
