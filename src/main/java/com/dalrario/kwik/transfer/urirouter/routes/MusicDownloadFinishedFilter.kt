/*
 * Passes only download tasks that report isFinished, so the music stream emits a file just once
 * its download completes.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import com.dalrario.download.DownloadTask
import io.reactivex.functions.Predicate

object MusicDownloadFinishedFilter : Predicate<DownloadTask> {

    override fun test(t: DownloadTask): Boolean {
        return isFinished(t)
    }

    fun isFinished(downloadTask: DownloadTask): Boolean {
        return downloadTask.isFinished()
    }
}
