/*
 * Handles the publish page returning a draft result. It saves the current draft under the id
 * carried in the result intent and closes the editor with that intent as its result.
 */
package com.dalrario.kwik.moveedit.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.dalrario.kwik.app.base.result.ActivityResultCallback
import com.dalrario.kwik.app.activity.log.ErrorReporter
import com.dalrario.kwik.module.impl.publish.PublishIntentUtils
import com.dalrario.kwik.moveedit.export.MoveEditDraftStore
import com.dalrario.kwik.moveedit.presenter.context.MoveEditContext
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft
import com.dalrario.retrofit.utils.RetrofitSchedulers
import io.reactivex.Observable

class PublishResultPresenter : BasePresenter() {
    @SuppressLint("CheckResult")
    override fun onModelBound(model: MoveEditDraft, callerContext: MoveEditContext) {
        super.onModelBound(model, callerContext)
        callerContext.activity.addActivityResultCallback(object : ActivityResultCallback {
            override fun onActivityCallback(requestCode: Int, resultCode: Int, intent: Intent?) {
                // 258 is the request code used to start the publish page
                if (!(requestCode != 258 || resultCode != Activity.RESULT_OK) && PublishIntentUtils.isDraftResult(intent)) {
                    Observable.just(model).doOnNext {
                        val draftId = PublishIntentUtils.getShareText(intent)
                        // The save runs on the io scheduler, and its failures go only to
                        // ErrorReporter.
                        MoveEditDraftStore.saveProject(model, draftId)
                    }.subscribeOn(RetrofitSchedulers.io).subscribe({ }, ErrorReporter::report)
                    // The activity finishes right away, without waiting for the save to complete.
                    mActivity.setResult(Activity.RESULT_OK, intent)
                    mActivity.finish()
                }
            }
        })
    }
}
