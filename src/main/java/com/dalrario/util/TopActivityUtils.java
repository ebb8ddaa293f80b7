/*
 * Returns the component at the top of the most recent running task, using the Application from
 * AppContext. It gives null when the ActivityManager is missing or the task list is empty. From
 * Lollipop on, getRunningTasks reports only the caller's own tasks.
 */
package com.dalrario.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public final class TopActivityUtils {

    public static ComponentName getTopActivity() {
        ActivityManager activityManager = (ActivityManager) AppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (!CollectionUtils.isEmpty(runningTasks)) {
            return runningTasks.get(0).topActivity;
        }
        return null;
    }
}
