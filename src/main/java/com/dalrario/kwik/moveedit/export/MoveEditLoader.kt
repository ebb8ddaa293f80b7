/*
 * Turns an image path or a stored draft into a MoveEditDraft that holds an editor project, and
 * derives preview sizes and publish metadata from that project. Both load methods wrap their work
 * in Observable.fromCallable, so nothing runs until subscription, and any thrown exception reaches
 * the subscriber's error path. A fresh load builds a one-track project and then passes it through
 * EditorSdk2Utils.loadProject. A draft load takes the stored draft as it is and tags it with its
 * id.
 */
package com.dalrario.kwik.moveedit.export

import android.text.TextUtils
import android.util.Pair
import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.app.activity.HostActivity
import com.dalrario.kwik.model.VideoContext
import com.dalrario.kwik.module.impl.move.MoveEditParams
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft
import com.dalrario.kwik.util.EditorSdkInitializer
import com.dalrario.kwik.util.rx.RxLoadingTransformer
import com.dalrario.util.DoubleTimeUnit
import com.dalrario.util.ScreenUtils
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException
import com.kwai.video.editorsdk2.EditorSdk2Utils
import com.kwai.video.editorsdk2.model.nano.EditorSdk2
import io.reactivex.Observable
import org.json.JSONObject
import java.io.IOException

object MoveEditLoader {
    @JvmStatic
    fun loadMoveEditProject(activity: HostActivity, params: MoveEditParams): Observable<MoveEditDraft> {
        return Observable.fromCallable {
            MoveEditDraft().apply {
                // imagePath must be assigned before createEditorProject runs, because that method
                // reads it as its only track source.
                imagePath = params.target
                passThroughParams = params.passThrough
                editorSdkProject = createEditorProject(this)
                // The field is replaced by whatever loadProject returns, so later readers see the
                // loaded project rather than the raw one built on the line above.
                editorSdkProject = EditorSdk2Utils.loadProject(editorSdkProject)
            }
        }.compose(RxLoadingTransformer(RxLoadingTransformer.LoadingOptions(activity)))
    }

    @JvmStatic
    fun loadDraftProject(draftId: String, activity: HostActivity): Observable<MoveEditDraft> {
        return Observable.fromCallable {
            MoveEditDraftStore.loadProject(draftId).apply {
                // A non-empty draftId marks a restored draft: the back button then shows the
                // back-to-draft text, and VolumeInitPresenter skips its default music setup.
                this.draftId = draftId
            }
        }.compose(RxLoadingTransformer(RxLoadingTransformer.LoadingOptions(activity)))
    }

    @JvmStatic
    @Throws(EditorSdk2InternalErrorException::class, IOException::class)
    fun createEditorProject(moveEditProject: MoveEditDraft): EditorSdk2.VideoEditorProject {
        EditorSdkInitializer.initialize()
        val editorSdkProject = EditorSdk2.VideoEditorProject()
        val paths = arrayListOf(moveEditProject.imagePath)
        editorSdkProject.trackAssets = arrayOfNulls(paths.size)
        paths.forEachIndexed { index, path ->
            val inputOptions = EditorSdk2.InputFileOptions()
            inputOptions.frameRate = EditorSdk2Utils.createRational(20, 1)
            val trackAsset = EditorSdk2Utils.openTrackAsset(path, null, inputOptions)
            trackAsset.clippedRange = EditorSdk2Utils.createTimeRange(0.0, 10.0)
            editorSdkProject.trackAssets[index] = trackAsset
            editorSdkProject.trackAssets[index].positioningMethod = 1
        }
        return editorSdkProject
    }

    @JvmStatic
    fun computePreviewSize(editorProject: EditorSdk2.VideoEditorProject, reservedHeight: Int): Pair<Int, Int> {
        val videoWidth = EditorSdk2Utils.getComputedWidth(editorProject)
        val videoHeight = EditorSdk2Utils.getComputedHeight(editorProject)
        val videoAspectRatio = videoWidth.toFloat() / videoHeight
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight(Activities.getTopActivity())

        // Example: a 1080x1920 screen with reservedHeight 400 leaves 1519.5 pixels, a ratio of
        // about 0.711. A 720x1280 video (0.5625) is narrower, so it fills the height as 854x1519;
        // a 1280x720 video (1.78) takes the full width as 1080x607.
        val availableScreenHeight = screenHeight - reservedHeight - 0.5f
        val availableScreenAspectRatio = screenWidth.toFloat() / availableScreenHeight

        // Fit the preview inside the available area while keeping the video's aspect ratio
        return if (videoAspectRatio < availableScreenAspectRatio) {
            Pair((availableScreenHeight * videoAspectRatio).toInt(), availableScreenHeight.toInt())
        } else {
            Pair(screenWidth, (screenWidth.toFloat() / videoAspectRatio).toInt())
        }
    }

    @JvmStatic
    fun buildMediaInfo(model: MoveEditDraft): VideoContext {
        return VideoContext().apply {
            mOriginWidth = EditorSdk2Utils.getComputedWidth(model.editorSdkProject)
            mOriginHeight = EditorSdk2Utils.getComputedHeight(model.editorSdkProject)
            // The computed duration is treated as seconds here, so 2.5 becomes 2500 ms.
            mOriginDuration = DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(model.editorSdkProject)).toLong()
            mFromPage = "preview" + model.passThroughParams.mPublishSource
            val mMusicInfo = model.passThroughParams.mMusicInfo
            // Meta that is not valid JSON makes JSONObject throw; in the publish flow, that
            // exception lands in PublishClickListener's error handler.
            if (mMusicInfo != null && !TextUtils.isEmpty(mMusicInfo.mMeta)) {
                mOnlineMusicMeta = JSONObject(mMusicInfo.mMeta)
            }
        }
    }
}
