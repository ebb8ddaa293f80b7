/*
 * Forwards activity creation and destruction to the LaunchTracker singleton, passing the launch
 * intent and saved state so the tracker can classify how the app was started.
 */
package com.dalrario.kwik.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter2;

public class LaunchCallbacks extends ActivityLifecycleAdapter2 {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        LaunchTracker.getInstance().trackActivityCreate(activity, intent, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LaunchTracker.getInstance().trackActivityDestroy(activity);
    }
}
