/*
 * Schedules and runs the periodic background pull of push messages through WorkManager.
 * schedulePeriodicWork enqueues the unique job, and each run of doWork starts
 * PushPullManager.pullMessages.
 */
package com.kwai.xyz.push.core.pull.worker

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.kwai.xyz.push.core.XPush
import com.kwai.xyz.push.core.pull.PushPullManager
import com.kwai.xyz.push.core.util.PushLogger

import java.util.concurrent.TimeUnit

class PushPullWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        PushLogger.log(TAG, "doWork() called")
        PushPullManager.pullMessages()
        // Success is reported whatever the pull's outcome, which only PullCallback sees, so no run
        // is retried on account of a failed pull.
        return Result.success()
    }

    companion object {
        private const val TAG = "PushPullWorker"

        fun schedulePeriodicWork() {
            PushLogger.log(TAG, "startPeriodicWork() called")
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // One run per 60-minute period, held back until the device has a connected network.
            val pushPullWorkRequest = PeriodicWorkRequest.Builder(PushPullWorker::class.java, 60, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build()
            // KEEP under the unique name push-pull leaves an already scheduled job untouched, so
            // repeated calls don't reset its period.
            WorkManager.getInstance(XPush.globalContext)
                .enqueueUniquePeriodicWork("push-pull", ExistingPeriodicWorkPolicy.KEEP, pushPullWorkRequest)
        }
    }

}
