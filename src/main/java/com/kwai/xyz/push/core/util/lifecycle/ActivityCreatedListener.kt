/*
 * Callback that ProcessLifecycle invokes for each newly created activity.
 */
package com.kwai.xyz.push.core.util.lifecycle

import android.app.Activity
import android.os.Bundle

/**
 * Activity 创建时的监听
 */
interface ActivityCreatedListener {
    fun onCreated(activity: Activity, savedInstanceState: Bundle?)
}
