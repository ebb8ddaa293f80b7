/*
 * Turns a publish request from a web page into a downloaded local file and then into a publish, an
 * editor screen or a publish page. publishFromJs checks the network, asks for storage permission,
 * and hands a DownloadRunnable to the requester, which starts downloadAndPublish. That method
 * shows a progress dialog and enqueues the download, and DownloadCallback routes the finished file
 * by the request's direct, target and mediaType fields. One dialog is shared by the download, its
 * callbacks and its cancel listener. Cancelling the dialog cancels the download by its task id,
 * and every dismissal is posted to the UI thread.
 */
package com.dalrario.kwik.yodaweb.bridge.webpublish

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.dalrario.download.DownloadCallbackAdapter
import com.dalrario.download.DownloadManager
import com.dalrario.download.DownloadTask
import com.dalrario.kwik.AppDirectories
import com.dalrario.kwik.app.base.result.ActivityResultCallback2
import com.dalrario.kwik.app.fragment.ProgressDialogFragment
import com.dalrario.kwik.holder.HelperHolder
import com.dalrario.kwik.model.Me
import com.dalrario.kwik.model.VideoContext
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.edit.EditModuleBridge
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams
import com.dalrario.kwik.module.impl.edit.params.ImageParams
import com.dalrario.kwik.module.impl.login.LoginModuleBridge
import com.dalrario.kwik.module.impl.publish.PublishIntentParams
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams
import com.dalrario.kwik.module.impl.publish.prepare.PassThroughFactory
import com.dalrario.kwik.module.impl.publish.prepare.PublishInfoBuilder
import com.dalrario.kwik.publish.PublishManager
import com.dalrario.kwik.publish.PublishRequest
import com.dalrario.kwik.publish.upload.UploadRequest
import com.dalrario.kwik.retrofit.GsonHolder
import com.dalrario.kwik.util.PermissionRequester
import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.kwik.util.ToastUtil
import com.dalrario.kwik.util.VideoUtils
import com.dalrario.kwik.util.rx.RxLoadingTransformer
import com.dalrario.kwik.yodaweb.R
import com.dalrario.kwik.yodaweb.bridge.model.params.component.PublishPhotoModel
import com.dalrario.retrofit.utils.AppSchedulers
import com.dalrario.util.CancelToken
import com.dalrario.util.ImageSizes
import com.dalrario.util.MediaPatterns
import com.dalrario.util.NetworkUtil
import com.dalrario.util.ThreadUtils3
import com.dalrario.util.io.FileExtensions
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import java.io.File

object WebPublishBridge {
    /**
     * Entry point for the web page: with no network it shows an error toast and starts nothing.
     */
    fun publishFromJs(jsPublishParams: PublishPhotoModel, activity: FragmentActivity) {
        if (!NetworkUtil.isAvailable()) {
            ToastUtil.error(R.string.network_failed_tip)
            return
        }
        runAfterPermissionCheck(jsPublishParams, activity)
    }

    /**
     * The download only starts through the DownloadRunnable passed to the permission requester.
     */
    private fun runAfterPermissionCheck(jsPublishParams: PublishPhotoModel, activity: FragmentActivity) {
        PermissionRequester.requestStoragePermission(activity,
                DownloadRunnable(jsPublishParams, activity))
    }

    /**
     * The dialog is built before the activity null check, so a null activity returns without
     * showing or enqueuing anything. The local name is the URL's hashCode plus its extension, so
     * the same URL always maps to the same file in AppDirectories.getFilesDir().
     */
    private fun downloadAndPublish(jsPublishParams: PublishPhotoModel?, activity: FragmentActivity?) {
        if (jsPublishParams == null) {
            return
        }
        val url = jsPublishParams.url ?: return
        val dialog = ProgressDialogFragment()
        dialog.setMessageResId(R.string.loading)
        if (activity == null) return

        ThreadUtils3.runOnUiThread(ShowLoadingRunnable(dialog, activity, jsPublishParams))
        val extension = "." + FileExtensions.getExtension(url)
        val file = File(AppDirectories.getFilesDir(), url.hashCode().toString() + extension)
        val downloadTaskBuilder = DownloadTask.Builder(url)

        downloadTaskBuilder.setDirectory(file.parent)
        downloadTaskBuilder.setFilename(file.name)
        downloadTaskBuilder.setPriority(3)
        val taskId = DownloadManager.getInstance()
                .enqueue(downloadTaskBuilder, DownloadCallback(dialog, activity, jsPublishParams))
        // The cancel listener is attached after enqueue because it needs the task id that enqueue
        // returns.
        dialog.setOnCancelListener(CancelDownloadListener(taskId))
    }

    //直接发布
    private fun isDirectPublish(jsPublishParams: PublishPhotoModel): Boolean {
        return jsPublishParams.direct ?: false
    }

    // 非直接，post到发布页面
    private fun isPostToPublish(jsPublishParams: PublishPhotoModel): Boolean {
        return jsPublishParams.direct == false && TextUtils.equals("post", jsPublishParams.target)
    }

    // 非直接，去编辑器
    private fun isEditTarget(jsPublishParams: PublishPhotoModel): Boolean {
        return jsPublishParams.direct == false && (jsPublishParams.target == null || TextUtils.equals("edit", jsPublishParams.target))
    }

    private fun isImageType(jsPublishParams: PublishPhotoModel): Boolean {
        return TextUtils.equals("image", jsPublishParams.mediaType)
    }

    private fun isVideoType(jsPublishParams: PublishPhotoModel): Boolean {
        return TextUtils.equals("video", jsPublishParams.mediaType)
    }

    /**
     * If the user is not logged in, the login flow runs and the publish is deferred to
     * LoginResultCallback. coverPath defaults to "", and publishFile then uses the file itself as
     * its cover.
     */
    private fun loginThenPublish(activity: FragmentActivity, path: String, uploaderType: Int, coverPath: String = "") {
        val me = Me.get()
        if (!me.isLogin) {
            ModuleLoader.getModule(LoginModuleBridge::class.java)
                    .login(activity, 40, ResourceUtils.getFormattedString(R.string.post_to_login),
                            LoginResultCallback(path, coverPath, uploaderType))
        } else {
            publishFile(path, coverPath, uploaderType)
        }
    }

    /**
     * Builds an upload from the file and submits it to PublishManager. The origin size comes from
     * ImageSizes for both images and videos, and the duration is fixed at 0. The request id is
     * "YodaPublish" plus the current millis, so two submits in the same millisecond share an id.
     * After submitting, it posts a HelperHolder event on the default EventBus.
     */
    private fun publishFile(filePath: String, coverPath: String, uploaderType: Int) {
        val size = ImageSizes.getImageSize(filePath)
        val ctx = VideoContext()
        ctx.mOriginWidth = size.width
        ctx.mOriginHeight = size.height
        ctx.mDuration = 0L
        ctx.mFromPage = "previewweb"

        val uploadRequest = UploadRequest()
        uploadRequest.mUploaderType = uploaderType
        uploadRequest.mFilePath = filePath
        // An empty coverPath falls back to the uploaded file, for example for direct image
        // publishes that pass no cover.
        uploadRequest.mCoverFilePath = if (!TextUtils.isEmpty(coverPath)) coverPath else filePath
        uploadRequest.mVideoContext = ctx

        val publishRequest = PublishRequest("YodaPublish" + System.currentTimeMillis(), null, uploadRequest)
        publishRequest.flags = 1
        PublishManager.getInstance().submit(publishRequest)
        EventBus.getDefault().post(HelperHolder())
    }

    @SuppressLint("CheckResult")
    private fun openImageEditor(path: String, activity: FragmentActivity) {
        // The path is wrapped in a one-element array. The work hops from the io scheduler to the
        // main scheduler with a loading indicator, and ImageEditConsumer builds and starts the
        // editor intent.
        Observable.just(arrayOf(path)).subscribeOn(AppSchedulers.ioScheduler)
                .observeOn(AppSchedulers.mainScheduler)
                .compose(RxLoadingTransformer())
                .subscribe(ImageEditConsumer(activity))
    }

    private fun openVideoEditor(path: String, activity: FragmentActivity) {
        val params = PassThroughParams()
        params.mPublishSource = "web"
        params.mMediaType = "video"
        // The same token goes to both the loading dialog's cancel listener and the intent builder,
        // so cancelling the dialog cancels that build. Any error is only printed by ErrorConsumer.
        val cancelToken = CancelToken()
        val options = RxLoadingTransformer.LoadingOptions()
        options.setOnCancelListener(ProgressCancelListener(cancelToken))
        ModuleLoader.getModule(EditModuleBridge::class.java)
                .buildVideoEditIntentObservable(activity, path, params, cancelToken)
                .subscribeOn(AppSchedulers.ioScheduler)
                .observeOn(AppSchedulers.mainScheduler)
                .compose(RxLoadingTransformer(options))
                .subscribe(StartActivityConsumer(activity), ErrorConsumer)
    }

    //发布视频跳转
    private fun publishVideo(path: String, activity: FragmentActivity) {
        val params = PublishIntentParams(File(path))
        // 0x1 is used when the path matches the video pattern, and 0x3 for anything else.
        params.mEncodeMediaType = if (isVideoFile(File(path))) 0x1 else 0x3
        val publishInfo = PublishInfoBuilder.buildPublishInfo(path, "web")
        params.mVideoContextJson = GsonHolder.GSON.toJson(publishInfo)
        params.mPassThroughParams = PassThroughFactory.createPassThroughParams(path, "web")
        activity.startActivity(ModuleLoader.getModule(PublishModuleBridge::class.java).buildPublishIntent(params))
    }

    private fun isVideoFile(file: File): Boolean {
        // find() accepts a match anywhere in the path, not only at its end.
        return MediaPatterns.getVideoPattern().matcher(file.path).find()
    }

    /**
     * Receives the download outcome and always closes the shared dialog, whichever branch runs.
     */
    private class DownloadCallback(private val dialog: ProgressDialogFragment, private val activity: FragmentActivity, private val jsPublishParams: PublishPhotoModel) : DownloadCallbackAdapter() {

        /**
         * The task is removed from the manager first. The branches are checked in order: direct
         * image, direct video, edit image, edit video, then post. For example, direct=false,
         * target=null and mediaType="video" reaches openVideoEditor. A null direct matches no
         * branch, so only the dialog is dismissed.
         */
        override fun onCompleted(task: DownloadTask) {
            DownloadManager.getInstance().remove(task)
            if (isDirectPublish(jsPublishParams) && isImageType(jsPublishParams)) {
                ThreadUtils3.runOnUiThread(
                        Runnable { dialog.dismiss() })
                // Uploader type 1 is used for images here, and 2 for videos below.
                loginThenPublish(activity, task.path, 1)

            } else if (isDirectPublish(jsPublishParams) && isVideoType(jsPublishParams)) {
                // The thumbnail is made on the callback's own thread before the dialog closes, and
                // its path becomes the upload cover.
                val coverPath = VideoUtils.createVideoThumbnailFile(task.path)
                ThreadUtils3.runOnUiThread(
                        Runnable { dialog.dismiss() })
                loginThenPublish(activity, task.path, 2, coverPath)

            } else if (isEditTarget(jsPublishParams) && isImageType(jsPublishParams)) {
                ThreadUtils3.runOnUiThread(
                        Runnable { dialog.dismiss() })
                openImageEditor(task.path, activity)

            } else if (isEditTarget(jsPublishParams) && isVideoType(jsPublishParams)) {
                ThreadUtils3.runOnUiThread(
                        Runnable { dialog.dismiss() })
                openVideoEditor(task.path, activity)

            } else if (isPostToPublish(jsPublishParams)) {
                ThreadUtils3.runOnUiThread(
                        Runnable { dialog.dismiss() })
                // The post target opens the publish page for any mediaType, and publishVideo sets
                // the encode type from the file path.
                publishVideo(task.path, activity)
            } else {
                ThreadUtils3.runOnUiThread(
                        Runnable { dialog.dismiss() })
            }
        }

        /**
         * A failed download removes its task and closes the dialog with no message to the user.
         */
        override fun onFailed(task: DownloadTask, throwable: Throwable) {
            DownloadManager.getInstance().remove(task)
            ThreadUtils3.runOnUiThread(
                    Runnable { dialog.dismiss() })
        }

        override fun onCancelled(task: DownloadTask) {
            super.onCancelled(task)
            ThreadUtils3.runOnUiThread(
                    Runnable { dialog.dismiss() })
        }
    }

    /**
     * Shows the dialog with a null tag on the activity's support fragment manager, posted to the
     * UI thread by downloadAndPublish.
     */
    private class ShowLoadingRunnable internal constructor(private val dialog: ProgressDialogFragment, private val activity: FragmentActivity,
                                                           private val jsPublishParams: PublishPhotoModel) : Runnable {

        override fun run() {
            dialog.show(activity.supportFragmentManager, null)
        }
    }

    /**
     * Handles the login result. The publish goes ahead only if Me reports a logged-in user once
     * the result is OK.
     */
    class LoginResultCallback internal constructor(private val path: String, private val coverPath: String, private val uploaderType: Int) : ActivityResultCallback2() {

        override fun onResultOk(intent: Intent?) {
            val me = Me.get()
            if (me.isLogin) {
                publishFile(path, coverPath, uploaderType)
            }
        }
    }

    /**
     * Holds the id returned by DownloadManager.enqueue, so cancelling the dialog cancels exactly
     * that download.
     */
    private class CancelDownloadListener internal constructor(private val taskId: Int) : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface?) {
            DownloadManager.getInstance().cancel(taskId)
        }
    }

    /**
     * Starts the edit intent produced by openVideoEditor on the main scheduler.
     */
    private class StartActivityConsumer(private val activity: FragmentActivity) : Consumer<Intent> {
        override fun accept(intent: Intent) = startIntent(intent)

        private fun startIntent(intent: Intent) {
            activity.startActivity(intent)
        }
    }

    /**
     * Error sink for openVideoEditor: it only prints the stack trace, and the user gets no
     * message.
     */
    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) = printError(throwable)

        private fun printError(e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Receives the one-element path array and opens the editor with image params and a
     * "web"/"image" pass-through.
     */
    private class ImageEditConsumer(private val activity: FragmentActivity) : Consumer<Array<String>> {
        override fun accept(arr: Array<String>) = showImageEditor(arr)

        private fun showImageEditor(paths: Array<String>) {
            val imageParams = ImageParams(paths)
            val params = PassThroughParams()
            params.mPublishSource = "web"
            params.mMediaType = "image"
            val intentParams = VideoEditIntentParams(imageParams)
            intentParams.passThrough = params
            val intent = ModuleLoader.getModule(EditModuleBridge::class.java)
                    .buildVideoEditIntent(intentParams)
            activity.startActivity(intent)
        }
    }

    /**
     * Links cancelling the loading dialog in openVideoEditor to the CancelToken given to the
     * intent builder.
     */
    private class ProgressCancelListener(private val cancelToken: CancelToken) : DialogInterface.OnCancelListener {
        override fun onCancel(p0: DialogInterface?) {
            cancelToken.cancel()
        }
    }

    /**
     * The action handed to the storage permission request. It carries the request and activity
     * into downloadAndPublish.
     */
    private class DownloadRunnable internal constructor(private val jsPublishParams: PublishPhotoModel, private val activity: FragmentActivity) : Runnable {
        override fun run() = downloadAndPublish(jsPublishParams, activity)
    }
}
