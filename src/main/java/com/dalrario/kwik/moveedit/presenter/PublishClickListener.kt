/*
 * Builds PublishIntentParams from the current draft when next is tapped, opens the publish page,
 * and closes the editor once that page reports a posted result. Which fields are filled depends on
 * whether the draft has move effect points: only the branch with points passes mMoveEffectInfo on.
 * The parameter work runs on the io scheduler, and the result is handled on the main thread. Any
 * error is reported and shown as a toast.
 */
package com.dalrario.kwik.moveedit.presenter

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.protobuf.nano.MessageNano
import com.dalrario.kwik.app.base.result.ActivityResultCallback2
import com.dalrario.kwik.app.activity.log.ErrorReporter
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.publish.PublishIntentParams
import com.dalrario.kwik.module.impl.publish.PublishIntentUtils
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge
import com.dalrario.kwik.moveedit.R
import com.dalrario.kwik.moveedit.logger.MoveEditLogger
import com.dalrario.kwik.moveedit.export.MoveEditLoader
import com.dalrario.kwik.moveedit.presenter.context.MoveEditContext
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft
import com.dalrario.kwik.retrofit.GsonHolder
import com.dalrario.kwik.util.ToastUtil
import com.dalrario.kwik.util.rx.RxLoadingTransformer
import com.dalrario.retrofit.utils.RetrofitSchedulers
import io.reactivex.Observable

class PublishClickListener(private val draft: MoveEditDraft, private val context: MoveEditContext) : View.OnClickListener {

    override fun onClick(view: View) {
        // The editor project is serialized here on the click thread, before the deferred work
        // starts, so edits made afterwards are not part of this publish.
        val publishParams = PublishIntentParams(MessageNano.toByteArray(this.draft.editorSdkProject))
        val mMoveEffectPoints = this.draft.moveEditInfo.mMoveEffectInfo.mMoveEffectPoints
        // A null list and an empty list both take the first branch.
        val observable = if (mMoveEffectPoints == null || mMoveEffectPoints.isEmpty()) {
            Observable.fromCallable {
                publishParams.mDraftId = this.draft.draftId
                // Without move effects the type depends on whether music is attached
                publishParams.mEncodeMediaType = if (this.draft.passThroughParams.mMusicInfo == null) 3 else 2
                publishParams.mVideoContextJson = GsonHolder.GSON.toJson(MoveEditLoader.buildMediaInfo(this.draft))
                publishParams.mPassThroughParams = this.draft.passThroughParams
                val draft = this.draft
                // This writes onto the draft's own pass-through params, so the media type stays
                // changed on the draft after publishing.
                draft.passThroughParams.mMediaType = "image"
                val mMusicInfo = this.draft.passThroughParams.mMusicInfo
                if (mMusicInfo != null) {
                    publishParams.mMusic = mMusicInfo.mMusic
                }
                publishParams
            }
        } else {
            Observable.fromCallable {
                publishParams.mEncodeMediaType = 1
                publishParams.mDraftId = this.draft.draftId
                publishParams.mVideoContextJson = GsonHolder.GSON.toJson(MoveEditLoader.buildMediaInfo(this.draft))
                publishParams.mMoveEffectInfo = this.draft.moveEditInfo.mMoveEffectInfo
                publishParams.mPassThroughParams = this.draft.passThroughParams
                val draft = this.draft
                draft.passThroughParams.mMediaType = "image"
                val mMusicInfo = this.draft.passThroughParams.mMusicInfo
                if (mMusicInfo != null) {
                    publishParams.mMusic = mMusicInfo.mMusic
                }
                publishParams
            }
        }
        observable.compose(RxLoadingTransformer())
                .subscribeOn(RetrofitSchedulers.io)
                .observeOn(RetrofitSchedulers.main)
                .subscribe({ params ->
                    val activity = context.activity

                    // PublishResultPresenter also checks request code 258 and handles draft
                    // results, while this callback acts only when isPostResult is true.
                    activity.startActivityForCallback(ModuleLoader.getModule(PublishModuleBridge::class.java).buildPublishIntent(params), 258, object : ActivityResultCallback2() {
                        override fun onResultOk(data: Intent) {
                            if (PublishIntentUtils.isPostResult(data)) {
                                // The publish page's result data is handed back to whoever started
                                // the editor before the editor finishes.
                                activity.setResult(Activity.RESULT_OK, data)
                                activity.finish()
                            }
                        }
                    })
                }) { e ->
                    ErrorReporter.report(e)
                    // Errors from building the params end here, including music meta that fails to
                    // parse as JSON.
                    ToastUtil.error(R.string.movie_build_err)
                }
        // The click is logged as soon as it is handled, before the asynchronous work finishes and
        // whether or not that work succeeds.
        MoveEditLogger.logClickNext(this.draft)
    }
}
