/*
 * Shows the download-failure error toast when the music download stream errors; the throwable is
 * ignored, and as a doOnError hook it does not stop the error.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import com.dalrario.kwik.transfer.R
import com.dalrario.kwik.util.ToastUtil
import io.reactivex.functions.Consumer

object MusicDownloadErrorConsumer : Consumer<Throwable> {

    override fun accept(o: Throwable) {
        showDownloadError(o)
    }

    fun showDownloadError(e: Throwable) {
        ToastUtil.error(R.string.download_failure)
    }
}
