/*
 * Drives the confirm button of the move-effect editor, and mirrors the cancel flow. The button and
 * a right spacer are found in onViewBound. onModelBound styles the button and attaches a handler
 * that hides the mask view, syncs the edit info, reports it to the move effect, and then dismisses
 * the fragment.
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

class ConfirmPresenter : MoveEditPresenter() {
    private lateinit var mConfirmBtn: ImageView
    private lateinit var mRightSpace: Space

    override fun onViewBound() {
        super.onViewBound()
        mConfirmBtn = findView(R.id.done_view)
        mRightSpace = findView(R.id.right_space_holder)
    }

    override fun onModelBound(model: MoveEditProject, callerContext: CallerContext) {
        super.onModelBound(model, callerContext)
        // Only the "video_edit" tag shows the button and collapses the spacer. For any other tag
        // the layout's own visibility stays as it is.
        if (model.moveImageTag == "video_edit") {
            mConfirmBtn.visibility = View.VISIBLE
            mRightSpace.visibility = View.GONE
        }
        mConfirmBtn.setImageDrawable(DesignDrawables.selectableStateNoPress(R.drawable.ic_edit_confirm, R.color.color_ffffff, 0, true))
        mConfirmBtn.setOnClickListener {
            mMotionMaskView.visibility = View.GONE
            // syncEditInfo must run before the next line, so that the editInfo handed to the
            // listener holds the state after syncing.
            syncEditInfo()
            callerContext.moveEffect?.onMoveEditInfoChanged(model.editInfo)
            // The fragment is dismissed only after the change has been reported.
            val fragment = callerContext.mFragment
            if (fragment is BaseFragment2) {
                fragment.slideDismiss()
            }
        }
    }
}
