/*
 * Gives each of the seven required activity lifecycle callbacks an empty body, so subclasses such
 * as ProcessLifecycle override only the events they need. Because the defaults do nothing, calling
 * super from an override has no side effect.
 */
package com.kwai.xyz.push.core.util.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

open class BaseActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
