/*
 * Downloads an image URL sent by the page into a folder resolved from the model's uri, after
 * asking for storage permission. A download callback answers the JavaScript callback and also
 * dispatches "download" events to the web view carrying the model id, a percent and a status. The
 * listener unregisters itself from DownloadManager on cancel, failure and completion.
 */
package com.dalrario.kwik.yodaweb.bridge.function.component

import android.util.Log
import com.dalrario.download.DownloadCallbackAdapter
import com.dalrario.download.DownloadManager
import com.dalrario.download.DownloadTask
import com.dalrario.kwik.util.PermissionRequester
import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.kwik.util.ToastUtil
import com.dalrario.kwik.yodaweb.R
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.yodaweb.bridge.model.event.DownloadEventParams
import com.dalrario.kwik.yodaweb.bridge.model.params.component.DownloadImageModel
import com.dalrario.kwik.yodaweb.bridge.model.result.component.JsSaveImageResult
import com.dalrario.util.HashUtils
import com.dalrario.util.NetworkUtil
import com.dalrario.util.io.FileExtensions
import com.dalrario.util.io.ProviderPathResolver
import com.kwai.yoda.event.EventDispatcher
import com.kwai.yoda.util.JsonUtil
import java.io.File
import java.io.IOException

class DownloadFunction(activity: YodaWebActivity) : GsonFunction<DownloadImageModel>(activity) {

    /**
     * A denied permission resolves error 999001 with the user-canceled text; a granted permission
     * continues in saveImage.
     */
    override fun handleRequest(callbackId: String?, functionName: String?, model: DownloadImageModel?, url: String?) {
        PermissionRequester.requestStoragePermissionWithCallbacks(activity, Runnable {
            saveImage(callbackId, functionName, model, url)
        }, Runnable {
            resolveError(callbackId, functionName, 999001, ResourceUtils.getFormattedString(R.string.user_canceled), url)
        })
    }

    private fun saveImage(callbackId: String?, functionName: String?, model: DownloadImageModel?, url: String?) {
        model?.let {
            // A null model or null imageUrl returns without any reply to the callback.
            val link = model.imageUrl ?: return
            // With no network, only an error toast is shown and the callback gets no reply.
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtil.error(R.string.network_failed_tip)
                return
            }

            val suffix = FileExtensions.getExtension(link)
            // The file name is the MD5 of the URL plus the extension FileExtensions derives from
            // it, so the same URL always maps to the same file name in that folder.
            val saveFile = File(getSaveFile(model), "${HashUtils.md5(link)}.$suffix")

            val builder = DownloadTask.Builder(link)
            // The directory and file name are split back out of saveFile because the task builder
            // takes them separately.
            builder.setDirectory(saveFile.parentFile.absolutePath)
            builder.setFilename(saveFile.name)
            val callback = object : DownloadCallbackAdapter() {
                // Runs on each progress update. It resolves the callback with the model id and
                // then sends a progress event, so one download can resolve the callback many
                // times.
                override fun onProgress(task: DownloadTask?, currentOffset: Int, totalLength: Int) {
                    super.onProgress(task, currentOffset, totalLength)
                    val result = JsSaveImageResult()
                    result.setId((model.id))
                    resolve(result, callbackId, functionName, null, url)

                    val event = DownloadEventParams()
                    event.setId(model.id)
                    // Percent of bytes received: 512 of 2048 gives 25. If totalLength is 0, the
                    // float division gives Infinity or NaN, which toInt turns into Int.MAX_VALUE
                    // or 0.
                    event.setProgress((currentOffset.toFloat() / totalLength * 100).toInt())
                    // Status 1 is used for both progress and completion events; only the failure
                    // event uses a different status, 999004.
                    event.setStatus(1)
                    EventDispatcher.getInstance().dispatch(webView, "download", JsonUtil.toJson(event))
                }

                override fun onCanceled(task: DownloadTask?) {
                    super.onCanceled(task)
                    // A cancel reports 999001 with the same user-canceled text as a denied
                    // permission.
                    resolveError(callbackId, functionName, 999001, ResourceUtils.getFormattedString(R.string.user_canceled), url)

                    task?.let { DownloadManager.getInstance().unregister(task.id, this) }
                }

                override fun onFailed(task: DownloadTask?, e: Throwable?) {
                    super.onFailed(task, e)
                    // The failure is reported to the callback as 999004, with "unknown error" when
                    // the throwable or its message is null.
                    val message = e?.message ?: "unknown error"
                    resolveError(callbackId, functionName, 999004, message, url)

                    task?.let { DownloadManager.getInstance().unregister(task.id, this) }

                    val event = DownloadEventParams()
                    event.setId(model.id)
                    event.setStatus(999004)
                    // Failure events carry only the id and status, with no progress value.
                    EventDispatcher.getInstance().dispatch(webView, "download", JsonUtil.toJson(event))
                }

                @Throws(IOException::class)
                override fun onCompleted(task: DownloadTask?) {
                    super.onCompleted(task)
                    // This listener is unregistered for the task before replying, as on the cancel
                    // and failure paths.
                    task?.let { DownloadManager.getInstance().unregister((task.id), this) }
                    Log.i("saveimage", " completed ====")
                    val result = JsSaveImageResult()
                    // The completion result is resolved without setting the id, unlike the
                    // progress results.
                    resolve(result, callbackId, functionName, null, url)

                    val event = DownloadEventParams()
                    event.setId((model.id))
                    // Completion always reports 100, whatever the last progress value was.
                    event.setProgress(100)
                    event.setStatus(1)
                    EventDispatcher.getInstance().dispatch(webView, "download", JsonUtil.toJson(event))
                }
            }
            // Every reply after this point comes from the callback above.
            DownloadManager.getInstance().enqueue(builder, callback)
        }
    }

    private fun getSaveFile(model: DownloadImageModel): File {
        // model.uri is resolved to a path through ProviderPathResolver and used as the download
        // directory, not as the file itself.
        val imageFilePath = ProviderPathResolver.resolve(activity, model.uri)
        return File(imageFilePath)
    }

    companion object
}
