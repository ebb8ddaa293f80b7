package com.dalrario.kwik.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application's base: holds the process-wide application and keeps the live activities in the
 * order they were created, so code without a context can reach the current screen.
 */
public class Activities extends Application {
    private static Activities instance;
    /**
     * Created and not yet destroyed, oldest first; a resumed activity moves to the end.
     */
    private static final List<Activity> activities = new CopyOnWriteArrayList<>();
    private static int startedCount;
    /**
     * True until the last activity of the first launch is gone; later launches in this process
     * are warm.
     */
    private static boolean coldLaunch = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here, not in onCreate, so init steps that run from attachBaseContext can use it.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter2() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activities.remove(activity)) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount = Math.max(0, startedCount - 1);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                if (activities.isEmpty()) {
                    coldLaunch = false;
                }
            }
        });
    }

    public static Activities getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The newest activity that is not finishing, or null when there is none.
     */
    public static Activity getCurrent() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static Activity current() {
        return getCurrent();
    }

    /**
     * The newest HostActivity that is not finishing, or null when there is none.
     */
    public static HostActivity getCurrentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity instanceof HostActivity && !activity.isFinishing()) {
                return (HostActivity) activity;
            }
        }
        return null;
    }

    public static HostActivity getTopActivity() {
        return getCurrentActivity();
    }

    public static HostActivity getCurrentHostActivity() {
        return getCurrentActivity();
    }

    /**
     * The current activity, or the application when no activity is alive.
     */
    public static Context getTopContext() {
        Activity activity = getCurrent();
        return activity != null ? activity : instance;
    }

    /**
     * A copy, oldest first.
     */
    public static List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public static boolean isForeground() {
        return startedCount > 0;
    }

    public static boolean isAppForeground() {
        return isForeground();
    }

    public static boolean isColdLaunch() {
        return coldLaunch;
    }

    public static boolean isNotificationDisabled() {
        return !NotificationManagerCompat.from(instance).areNotificationsEnabled();
    }
}
