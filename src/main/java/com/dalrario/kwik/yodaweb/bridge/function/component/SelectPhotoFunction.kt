package com.dalrario.kwik.yodaweb.bridge.function.component

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Base64
import com.dalrario.kwik.AppDirectories
import com.dalrario.kwik.app.base.result.ActivityResultCallback
import com.dalrario.kwik.model.PickedMedia
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge
import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.kwik.webview.jsbridge.model.feature.ImageResult
import com.dalrario.kwik.webview.jsbridge.model.feature.SelectImageParams
import com.dalrario.kwik.yodaweb.R
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.util.CollectionUtils
import com.dalrario.util.ImageCompressor
import com.dalrario.util.ThreadUtils3
import com.dalrario.util.io.FileExtensions
import java.io.File

/**
 * 从相册选取一张图片, 按参数压缩后以Base64返回
 */
class SelectPhotoFunction(activity: YodaWebActivity) : GsonFunction<SelectImageParams>(activity) {

    override fun handleRequest(callbackId: String?, functionName: String?, params: SelectImageParams?, url: String?) {
        if (params?.mSourceTypes?.contains("album") != true) {
            return
        }
        val intentParams = MediaPickIntentParams()
        intentParams.mode = 5
        val intent = ModuleLoader.getModule(MediaPickModuleBridge::class.java).buildMediaPickIntent(intentParams)
        activity.startActivityForCallback(intent, 6, ActivityResultCallback { requestCode, resultCode, data ->
            if (resultCode != Activity.RESULT_OK || requestCode != 6 || data == null) {
                resolveError(callbackId, functionName, 999001, ResourceUtils.getString(R.string.user_canceled), url)
                return@ActivityResultCallback
            }
            val picked = data.getParcelableArrayListExtra<PickedMedia>(Intent.EXTRA_RETURN_RESULT)
            if (CollectionUtils.isEmpty(picked)) {
                return@ActivityResultCallback
            }
            ImageCompressor.getInstance().compressAsync(activity, AppDirectories.getFilesDir(), picked!![0].mCroppedPath,
                    params.mMaxWidth, params.mMaxHeight, params.mMaxFileSize, object : ImageCompressor.CompressCallback {
                override fun onStart() {
                }

                override fun onCompressed(outputPath: String) {
                    val data = toImageData(outputPath)
                    ThreadUtils3.runOnMainThread(Runnable {
                        resolveData(callbackId, functionName, listOf(data), url)
                    })
                }

                override fun onError(t: Throwable) {
                    resolveError(callbackId, functionName, 999003, ResourceUtils.getString(R.string.operation_failed), url)
                }

                override fun onComplete(outputPath: String) {
                }
            })
        })
    }

    private fun toImageData(path: String): ImageResult.ImageData {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val imageData = ImageResult.ImageData()
        imageData.mWidth = options.outWidth
        imageData.mHeight = options.outHeight
        imageData.mFilePath = path
        imageData.mFileType = FileExtensions.getExtension(path)
        imageData.mBase64Image = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
        return imageData
    }
}
