package com.dalrario.kwik.moveedit.presenter

import androidx.fragment.app.FragmentManager
import com.dalrario.kwik.moveedit.MoveEditActivity
import com.dalrario.kwik.moveedit.presenter.context.MoveEditContext
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft
import com.dalrario.kwik.mvps.Presenter

/**
 * Shared base for the move-edit presenters; mActivity is set only in bind, so addFragmentCallback
 * must not be called before bind runs.
 */
open class BasePresenter : Presenter<MoveEditDraft, MoveEditContext>() {
    lateinit var mActivity: MoveEditActivity

    override fun bind(model: MoveEditDraft, callerContext: MoveEditContext) {
        super.bind(model, callerContext)
        mActivity = callerContext.activity
    }

    fun addFragmentCallback(cb: FragmentManager.FragmentLifecycleCallbacks) {
        mActivity.addFragmentCallback(cb)
    }
}
