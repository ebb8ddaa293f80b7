/*
 * Lets a web page pick a file from the album and upload it. handleRequest launches the media-pick
 * module's intent with request code 6 and an ActivityResultHandler that carries the request's
 * params and callback ids. The handler takes the first picked file, compresses it first if it is a
 * JPEG or PNG, then calls uploadMedia. uploadMedia rejects files over mMaxFileSize; otherwise it
 * uploads with the request's token behind a progress dialog and resolves the web callback with
 * success or error 999003.
 */
package com.dalrario.kwik.yodaweb.bridge.function.interact

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.dalrario.kwik.AppDirectories
import com.dalrario.kwik.app.base.result.ActivityResultCallback
import com.dalrario.kwik.app.fragment.ProgressDialogFragment
import com.dalrario.kwik.model.PickedMedia
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge
import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.kwik.yodaweb.R
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.webview.jsbridge.model.feature.UploadMediaParams
import com.dalrario.kwik.yodaweb.bridge.model.result.JsSuccessResult
import com.dalrario.kwik.yodaweb.bridge.webpublish.UploadHelper
import com.dalrario.retrofit.multipart.MultipartProgressListener
import com.dalrario.util.CollectionUtils
import com.dalrario.util.ImageCompressor
import com.dalrario.util.io.FileExtensions
import java.io.File

/**
 * 选取图片/视频 并上传
 */
class SelectAndUploadMediaFunction(activity: YodaWebActivity) : GsonFunction<UploadMediaParams>(activity) {

    override fun handleRequest(callbackId: String?, functionName: String?, params: UploadMediaParams?, moduleName: String?) {
        if (params != null) {
            // Album takes priority: when mSourceTypes lists both album and camera, only this
            // branch runs.
            if (params.mSourceTypes.contains("album")) {
                val intentParams = MediaPickIntentParams()
                intentParams.mode = 5
                val mediaPickIntent = ModuleLoader.getModule(MediaPickModuleBridge::class.java).buildMediaPickIntent(intentParams)
                // The same params object goes in twice; the handler uses params for uploadMedia
                // and pickParams for the compression size limit.
                activity.startActivityForCallback(mediaPickIntent, 6, ActivityResultHandler(params, this, params, callbackId, functionName, moduleName))
            } else if (params.mSourceTypes.contains("camera")) {
            }

        }
    }

    private class ActivityResultHandler(private val params: UploadMediaParams, private val function: SelectAndUploadMediaFunction, private val pickParams: UploadMediaParams, private val callbackId: String?, private val functionName: String?, private val moduleName: String?) : ActivityResultCallback {

        override fun onActivityCallback(requestCode: Int, resultCode: Int, data: Intent?) {
            // The request code must match the 6 passed in handleRequest; any other code or a
            // non-OK result falls to the cancel error below.
            if (resultCode == Activity.RESULT_OK && requestCode == 6) {
                val result = data?.getParcelableArrayListExtra<PickedMedia>(Intent.EXTRA_RETURN_RESULT)
                // An empty or missing result returns without resolving, so the page gets no
                // callback for this request.
                if (CollectionUtils.isEmpty(result)) {
                    return
                }
                val path = result!![0].mCroppedPath!!
                val extension = FileExtensions.getExtension(path)
                // Only these lowercase extensions are compressed; any other file, videos included,
                // is uploaded from the picked path unchanged.
                if(extension == "jpeg" || extension == "jpg" || extension == "png"){
                    ImageCompressor.getInstance().compressAsync(function.activity, AppDirectories.getFilesDir(), path, Integer.MAX_VALUE, Integer.MAX_VALUE, pickParams.mMaxFileSize, object : ImageCompressor.CompressCallback {
                        override fun onStart() {

                        }

                        override fun onCompressed(outputPath: String) {
                            // The upload starts from the compressed output, so the size check in
                            // uploadMedia applies to the compressed file rather than the original.
                            function.uploadMedia(outputPath, callbackId, functionName, params, moduleName)
                        }

                        override fun onError(e: Throwable) {
                            function.resolveError(callbackId, functionName, 999003, ResourceUtils.getFormattedString(R.string.operation_failed), moduleName)
                        }

                        override fun onComplete(outputPath: String) {

                        }
                    })
                }else {
                    function.uploadMedia(path, callbackId, functionName, params, moduleName)
                }
            } else {
                function.resolveError(callbackId, functionName, 999001, ResourceUtils.getFormattedString(R.string.user_canceled), moduleName)
            }
        }
    }

    companion object

    @SuppressLint("CheckResult")
    fun uploadMedia(path: String, callbackId: String?, functionName: String?, params: UploadMediaParams, moduleName: String?) {
        val file = File(path)
        // The limit is in bytes. For example, with mMaxFileSize 10485760, a 12 MB file is rejected
        // and the message shows 10, because the limit is divided by 1024 twice using integer
        // division.
        if (params.mMaxFileSize < file.length()) {
            resolveError(callbackId, functionName, 999003, ResourceUtils.getFormattedString(R.string.video_size_xx_limit, params.mMaxFileSize / 1024 / 1024), moduleName)
            return
        }
        // The dialog is dismissed in both the success and the error handler, so it closes however
        // the upload ends.
        val runner = createRunner()
        UploadHelper.uploadFile(params.mToken, path, ProgressHandler(runner))
                .subscribe({
                    runner.dismiss()
                    resolve(JsSuccessResult(), callbackId, functionName, null, moduleName)
                }){
                    runner.dismiss()
                    resolveError(callbackId, functionName, 999003, ResourceUtils.getFormattedString(R.string.operation_failed), moduleName)
                }
    }

    /**
     * Shows a non-cancelable dialog on a 0..100 scale, so the user cannot close it while the
     * upload runs.
     */
    private fun createRunner(): ProgressDialogFragment {
        val progressDialogFragment = ProgressDialogFragment()
        progressDialogFragment.setProgressValues(0, 100)
        progressDialogFragment.isCancelable = false
        progressDialogFragment.show(activity.supportFragmentManager, "runner")
        return progressDialogFragment
    }

    /**
     * Passes progress straight to the dialog and ignores total, so the bar reads correctly only
     * when progress is already on the 0..100 scale set in createRunner. It always returns false.
     */
    private class ProgressHandler(private val dialog: ProgressDialogFragment): MultipartProgressListener {
        override fun onProgress(progress: Int, total: Int, input: Any?): Boolean {
            dialog.setProgress(progress)
            return false
        }
    }
}
