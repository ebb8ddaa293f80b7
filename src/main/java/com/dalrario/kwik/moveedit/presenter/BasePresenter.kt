package com.dalrario.kwik.moveedit.presenter

import androidx.fragment.app.FragmentManager
import com.dalrario.kwik.moveedit.MoveEditActivity
import com.dalrario.kwik.moveedit.presenter.context.MoveEditContext
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft
import com.dalrario.kwik.mvps.Presenter

/**
 * Shared base for the move-edit presenters; mActivity is set only in onModelBound, so addFragmentCallback
 * must not be called before the model is bound.
 */
open class BasePresenter : Presenter<MoveEditDraft, MoveEditContext>() {
    lateinit var mActivity: MoveEditActivity

    override fun onModelBound(model: MoveEditDraft, callerContext: MoveEditContext) {
        super.onModelBound(model, callerContext)
        mActivity = callerContext.activity
    }

    fun addFragmentCallback(cb: FragmentManager.FragmentLifecycleCallbacks) {
        mActivity.registerFragmentCallback(cb)
    }
}
