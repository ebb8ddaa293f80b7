/*
 * Turns a download task into a File built from its file path; it serves as the lyrics download
 * stream's mapper after the finished filter.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import com.dalrario.download.DownloadTask
import io.reactivex.functions.Function
import java.io.File

object LyricsDownloadFileMapper : Function<DownloadTask, File> {

    override fun apply(o: DownloadTask): File {
        return getFile(o)
    }

    fun getFile(downloadTask: DownloadTask): File {
        return File(downloadTask.getFilePath())
    }
}
