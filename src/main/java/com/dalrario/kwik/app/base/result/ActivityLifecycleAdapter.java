/*
 * Adds empty pre-create, window-focus and post-destroy hooks to ActivityLifecycleAdapter2, so
 * subclasses override only what they need.
 */
package com.dalrario.kwik.app.base.result;

import android.app.Activity;

public abstract class ActivityLifecycleAdapter extends ActivityLifecycleAdapter2 {
    public void onActivityPreCreated(Activity activity) {
    }

    public void onActivityWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onActivityPostDestroyed(Activity activity) {
    }
}
