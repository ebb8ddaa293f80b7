/*
 * Tracks whether the app process is in the foreground and passes activity-creation events on to
 * registered listeners. register subscribes this singleton to ProcessLifecycleOwner for the
 * process start and stop events, and to the application's activity callbacks. Until register has
 * run, listeners added with addListener are never called.
 */
package com.kwai.xyz.push.core.util.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * 获取应用程序的生命周期
 */
object ProcessLifecycle : BaseActivityLifecycleCallbacks(), LifecycleObserver {

    private  val listeners: HashSet<ActivityCreatedListener> = HashSet(4)

    /**
     * Starts as true before any event arrives; the process-level ON_START and ON_STOP events flip
     * it.
     */
    private var isForeground = true

    fun register(application: Application) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    fun addListener(listener: ActivityCreatedListener) {
        // The set ignores duplicates, so adding the same listener twice still gives one call per
        // created activity.
        listeners.add(listener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onForeground() {
        isForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onBackground() {
        isForeground = false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        listeners.forEach {
            it.onCreated(activity, savedInstanceState)
        }
    }
}
