/*
 * Exports a move-edit draft to an MP4 in the app files directory, named by an MD5 of the edit
 * content so that an identical edit reuses an earlier file. exportFile either returns that file or
 * subscribes to createExportObservable. That observable clones the editor project, builds an
 * EditorExportTask with computed options and a move-effect filter chain, and bridges the task's
 * listener callbacks to an Rx emitter behind a loading dialog. Rendering writes to a temp file,
 * which is moved to the final name on completion; start, failure and completion go to
 * ExportLogger. The exportSession field holds the running task: the dialog's cancel listener
 * cancels it, and releaseSession releases it and clears it.
 */
package com.dalrario.kwik.moveedit.export

import android.content.Context
import com.dalrario.kwik.AppDirectories
import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.app.activity.HostActivity
import com.dalrario.kwik.app.activity.log.ErrorReporter
import com.dalrario.kwik.export.EditorExportTask
import com.dalrario.kwik.model.MoveEncodeConfig
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughLogs
import com.dalrario.kwik.moveedit.R
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft
import com.dalrario.kwik.moveeffect.util.MoveEffectHelper
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo
import com.dalrario.kwik.publish.encode.PublishConfigs
import com.dalrario.kwik.util.ToastUtil
import com.dalrario.kwik.util.rx.RxLoadingTransformer
import com.dalrario.kwik.util.rx.RxLoadingTransformer.LoadingOptions
import com.dalrario.kwik.util.rx.RxLoadingTransformer.CancelException
import com.dalrario.kwik.util.rx.RxLoadingTransformer.ProgressValue
import com.dalrario.retrofit.utils.KwaiSchedulers
import com.dalrario.util.CollectionUtils
import com.dalrario.util.HashUtils
import com.dalrario.util.ThreadUtils3
import com.dalrario.util.file.FileUtils2
import com.kwai.video.clipkit.ExportParams
import com.kwai.video.clipkit.FilterChain
import com.kwai.video.clipkit.MoveEffectFilter
import com.kwai.video.editorsdk2.EditorSdk2Utils
import com.kwai.video.editorsdk2.ExportEventListener
import com.kwai.video.editorsdk2.ExportTask
import com.kwai.video.editorsdk2.model.nano.EditorSdk2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.File

class MoveExporter {

  /**
   * Set on each subscription to the export observable, read by the cancel listener, and cleared by
   * releaseSession. Only one task is tracked at a time.
   */
  private var exportSession: EditorExportTask? = null


  fun exportFile(activity: HostActivity, project: MoveEditDraft): Observable<File> {
    // The hash covers steps, paths, move points and frame time, so the file name looks like
    // move_export_<md5>.mp4.
    val hash = computeMoveHash(project.moveEditInfo)

    // 相同编辑内容已导出过时直接复用
    val outputFile = File(AppDirectories.getFilesDir(), "move_export_$hash.mp4")
    // A cached file is returned at once, with no rendering, loading dialog or logging. Within this
    // class the file only appears by moving a finished temp file.
    if (outputFile.exists()) {
      return Observable.just(outputFile)
    } else {
      // Rendering targets a separate temp name, so a partial render is never picked up by the
      // exists() check above.
      val tempFile = File(AppDirectories.getFilesDir(), "move_export_temp_$hash.mp4")
      ExportLogger.reportStart(
        tempFile.absolutePath,
        project.passThroughParams.mSessionId,
        project.editorSdkProject
      )
      // A single ProgressValue instance is reused for every emission; the export listener mutates
      // its progress field.
      val progress = ProgressValue<File?>(tempFile, 100)
      // Only the final result leaves this observable. Progress items from the inner observable hit
      // the empty onNext consumer. doOnComplete moves the temp file before the completion Action
      // runs, so outputFile exists by the time it is emitted.
      return Observable.create<File> { emitter ->
        createExportObservable(activity, tempFile, progress, project)
          .doOnComplete { FileUtils2.moveFile(tempFile, outputFile) }
          .observeOn(KwaiSchedulers.ASYNC)
          .subscribe(Consumer { }, Consumer {
            // Every error is reported, cancellation included.
            ErrorReporter.report(it)
            // On cancellation the partial temp file is deleted. For any other error the temp file
            // stays and the throwable is passed to the failure log.
            if (it is CancelException) {
              if (tempFile.exists()) {
                tempFile.delete()
              }
              ExportLogger.reportSuccess(
                tempFile.getAbsolutePath(),
                project.passThroughParams.mSessionId,
                project.editorSdkProject
              )
            } else {
              ExportLogger.reportFailure(
                tempFile.getAbsolutePath(),
                project.passThroughParams.mSessionId,
                project.editorSdkProject,
                it
              )
            }
            // Both branches forward the error, so a cancelled export also ends the returned
            // observable with an error.
            emitter.onError(it)
          }, Action {
            emitter.onNext(outputFile)
            emitter.onComplete()
            ExportLogger.reportInfo(
              tempFile.getAbsolutePath(),
              project.passThroughParams.mSessionId,
              project.editorSdkProject
            )
            // Releases the session again 500 ms later on the UI thread. If the listener has
            // already released it, the field is null and this call does nothing.
            ThreadUtils3.runOnUiThreadDelayed(Runnable { releaseSession() }, 500)
          })
      }
        .subscribeOn(KwaiSchedulers.ASYNC)
        .observeOn(KwaiSchedulers.MAIN)
    }
  }

  /**
   * 创建编辑相关的 Observable
   */
  private fun createExportObservable(
    activity: HostActivity,
    tempFile: File,
    progress: ProgressValue<File?>,
    project: MoveEditDraft
  ): Observable<ProgressValue<File?>> {
    // The cancel listener cancels the current task if one is set, which leads to onCancelled
    // emitting CancelException, and then shows a cancelled toast.
    val loadingConfig = LoadingOptions(activity)
      .setOnCancelListener({
        if (exportSession != null) {
          exportSession!!.cancel()
        }
        ToastUtil.normal(R.string.cancelled)
      })
      .setCancelable(false)
      .setStyle(100)
      .setMessageResId(R.string.processing_and_wait)
    // Because the task is built inside subscribe, each subscription gets its own project clone and
    // session. RxLoadingTransformer wraps the stream with the loading dialog.
    return Observable.create(object : ObservableOnSubscribe<ProgressValue<File?>> {
      override fun subscribe(emitter: ObservableEmitter<ProgressValue<File?>>) {
        // 通过序列化复制一份工程用于导出
        val clone: EditorSdk2.VideoEditorProject =
          EditorSdk2.VideoEditorProject.parseFrom(EditorSdk2.VideoEditorProject.toByteArray(project.editorSdkProject))
        // Options are computed from the clone, which has the same content as the draft's project.
        val options = createExportOptions(clone)

        // The task gets the current activity as its Context, not the activity parameter.
        exportSession = EditorExportTask(
          Activities.current() as Context,
          clone,
          tempFile.absolutePath,
          options,
          1
        )

        // Attaches the session id, the pass-through log params and ExportParams built from the
        // clone and the options.
        exportSession!!.setExportParams(
          project.passThroughParams.mSessionId,
          PassThroughLogs.buildClipExportParams(project.passThroughParams),
          ExportParams.create(clone, options)
        )

        var moveEffectInfo = project.moveEditInfo.mMoveEffectInfo
        var filterChain = FilterChain()
        // A missing move info or an empty point list errors the stream immediately, and run() is
        // never called.
        if (moveEffectInfo == null || CollectionUtils.isEmpty(moveEffectInfo.mMoveEffectPoints)) {
          emitter.onError(Throwable("moveEffectInfo error"))
        } else {
          val moveEffectConfig = MoveEffectFilter.MoveEffectConfig()
          // The filter uses the project's computed size, not options.width and options.height,
          // which createExportOptions may have scaled down.
          moveEffectConfig.width = EditorSdk2Utils.getComputedWidth(clone)
          moveEffectConfig.height = EditorSdk2Utils.getComputedHeight(clone)
          moveEffectConfig.movePoints =
            MoveEffectHelper.toNativePoints(moveEffectInfo.mMoveEffectPoints)
          moveEffectConfig.frameTime = moveEffectInfo.mMoveFrameTime
          val moveEffectFilter = MoveEffectFilter(moveEffectConfig)
          filterChain.addFilter(moveEffectFilter)

          // The chain is attached to the task before the listener is set and before run().
          filterChain.setExportTask(exportSession as ExportTask)
          exportSession?.setExportEventListener(object : ExportEventListener {
            // Holds the last whole percent emitted, so callbacks that leave the integer percent
            // unchanged are dropped.
            private var lastProgress = 0

            override fun onCancelled(task: ExportTask) {
              emitter.onError(CancelException())
              releaseSession()
            }

            override fun onFinished(task: ExportTask, renderRanges: Array<out EditorSdk2.RenderRange>) {
              // Forces progress to 100 on finish, even if the last onProgress reported less.
              progress.progress = 100
              // The try block turns an exception thrown by downstream emission into a stream
              // error.
              try {
                emitter.onNext(progress)
                emitter.onComplete()
              } catch (e: Throwable) {
                emitter.onError(e)
              }

              releaseSession()
            }

            override fun onProgress(task: ExportTask, d: Double) {
              // d is a fraction. For example, 0.456 gives 45; a later 0.459 also gives 45 and is
              // skipped.
              val prog = ((d * 100.0).toInt())
              if (prog == lastProgress) return

              lastProgress = prog
              progress.progress = ((d * 100.0).toInt())
              try {
                emitter.onNext(progress)
              } catch (e: Throwable) {
                emitter.onError(e)
              }

            }

            // Encoder failures become a generic Exception that carries no details from the task.
            override fun onError(task: ExportTask) {
              emitter.onError(Exception("encode error"))
              releaseSession()
            }

          })
          // Starts the export; the outcome arrives through the listener above.
          exportSession?.run()
        }


      }
    }).compose(RxLoadingTransformer(loadingConfig)).subscribeOn(KwaiSchedulers.ASYNC)
  }

  /**
   * Only ever scales down. The shorter source side, after swapping width and height for 90° or
   * 270° rotation, is capped at config.mWidth and the aspect ratio is kept. For example, portrait
   * 1080x1920 with mWidth 720 gives 720x1280, and landscape 1920x1080 gives 1280x720. Square
   * sources take the else branch.
   */
  private fun createExportOptions(project: EditorSdk2.VideoEditorProject): EditorSdk2.ExportOptions {
    val options = EditorSdk2Utils.createDefaultExportOptions()
    // Requires at least one track asset; only the first asset's video stream is read.
    val asset = project.trackAssets[0].probedAssetFile
    val stream = asset.streams[asset.videoStreamIndex]
    var inWidth = stream.width.toDouble()
    var inHeight = stream.height.toDouble()
    if (stream.rotation == 90 || stream.rotation == 270) { // 旋转了90或270度，宽高要交换
      inWidth = stream.height.toDouble()
      inHeight = stream.width.toDouble()
    }
    val config: MoveEncodeConfig = PublishConfigs.getMoveEncodeConfig()
    if (inWidth < inHeight) {
      if (config.mWidth < inWidth) {
        options.width = config.mWidth
        options.height =
          (config.mWidth.toDouble() / inWidth.toDouble() * inHeight.toDouble()).toInt()
      }
    } else {
      if (config.mWidth < inHeight) {
        options.width =
          (config.mWidth.toDouble() / inHeight.toDouble() * inWidth.toDouble()).toInt()
        options.height = config.mWidth
      }
    }
    // The preset and params are applied whether or not the size changed.
    options.x264Preset = config.mX264Preset
    options.x264Params = config.mX264Params
    return options
  }

  /**
   * Concatenates, without separators and in list order, the step types, every point of the four
   * path lists, each move point's from and to coordinates, and the frame time, then MD5s the
   * string. Reordering anything changes the hash. mMoveEffectInfo is dereferenced directly, so it
   * must be non-null.
   */
  private fun computeMoveHash(info: MoveEditInfo): String {
    var sb = StringBuilder()
    for (step in info.mCurrentSteps) {
      sb.append(step.mType)
    }
    for (step in info.mRecoverSteps) {
      sb.append(step.mType)
    }
    for (line in info.mMaskPathList) {
      for (point in line.mPoints) {
        sb.append(point.x)
        sb.append(point.y)
      }
    }
    for (line in info.mMotionPathList) {
      for (point in line.mPoints) {
        sb.append(point.x)
        sb.append(point.y)
      }
    }
    for (line in info.mMaskRecoverPathList) {
      for (point in line.mPoints) {
        sb.append(point.x)
        sb.append(point.y)
      }
    }
    for (line in info.mMotionRecoverPathList) {
      for (point in line.mPoints) {
        sb.append(point.x)
        sb.append(point.y)
      }
    }

    for (point in info.mMoveEffectInfo.mMoveEffectPoints) {
      sb.append(point.mFromX)
      sb.append(point.mFromY)
      sb.append(point.mToX)
      sb.append(point.mToY)
    }
    sb.append(info.mMoveEffectInfo.mMoveFrameTime.toString())

    return HashUtils.md5(sb.toString())
  }


  /**
   * Releases the task if one is present and always clears the field. Successive calls from the
   * listener and from the delayed UI-thread call therefore release a given session at most once.
   */
  private fun releaseSession() {
    if (exportSession != null) {
      exportSession!!.release()
    }
    exportSession = null
  }

  companion object

}
