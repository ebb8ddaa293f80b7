/*
 * Drives the cancel button of the move-effect editor. onViewBound looks up the button and a left
 * spacer, so it must run before onModelBound, which reads both lateinit fields. onModelBound
 * styles the button and installs a click handler that hides the motion mask view, slides the
 * fragment away, and tells the move effect to exit.
 */
package com.dalrario.kwik.moveeffect.presenter

import android.view.View
import android.widget.ImageView
import android.widget.Space
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.app.fragment.BaseFragment2
import com.dalrario.kwik.moveeffect.R
import com.dalrario.kwik.moveeffect.presenter.caller.CallerContext
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditProject

class CancelPresenter : MoveEditPresenter() {
    private lateinit var mCancelBtn: ImageView
    private lateinit var mLeftSpace: Space

    override fun onViewBound() {
        super.onViewBound()
        mCancelBtn = findView(R.id.cancel_view)
        mLeftSpace = findView(R.id.left_space_holder)
    }

    override fun onModelBound(model: MoveEditProject, callerContext: CallerContext) {
        super.onModelBound(model, callerContext)
        // Only the "video_edit" tag shows the button and collapses the spacer. Any other tag
        // leaves both views as the layout set them.
        if (model.moveImageTag == "video_edit") {
            mCancelBtn.visibility = View.VISIBLE
            mLeftSpace.visibility = View.GONE
        }
        mCancelBtn.setImageDrawable(DesignDrawables.selectableStateNoPress(R.drawable.ic_edit_close, R.color.color_ffffff, 0, true))
        mCancelBtn.setOnClickListener {
            mMotionMaskView.visibility = View.GONE
            val fragment = callerContext.mFragment
            // The dismiss runs only for a BaseFragment2. Any other fragment stays on screen,
            // although onExit is still called.
            if (fragment is BaseFragment2) {
                fragment.slideDismiss()
            }
            // Exit is reported without calling syncEditInfo, so edits made in the view are not
            // pushed into editInfo on this path.
            callerContext.moveEffect?.onExit()
        }
    }
}
