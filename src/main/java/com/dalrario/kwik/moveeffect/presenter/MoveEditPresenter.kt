/*
 * Base for the move-effect editing controls: it looks up the mask view and the undo, redo and play
 * buttons, and offers helpers the subclasses call after each edit. refreshTabs reads the step
 * history to enable buttons, and syncEditInfo writes the mask view's paths and that history into
 * model.editInfo, which PreStepPresenter and RecoverPresenter read back on a later bind.
 */
package com.dalrario.kwik.moveeffect.presenter

import android.widget.ImageView
import android.widget.TextView
import com.dalrario.kwik.design.color.ColorStateLists
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.moveeffect.R
import com.dalrario.kwik.moveeffect.util.MoveEffectHelper
import com.dalrario.kwik.moveeffect.presenter.caller.CallerContext
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditProject
import com.dalrario.kwik.moveeffect.widget.MotionMaskView
import com.dalrario.kwik.mvps.Presenter

open class MoveEditPresenter : Presenter<MoveEditProject, CallerContext>() {
    /***
     * 手动修改，遮罩效果
     */
    lateinit var mMotionMaskView: MotionMaskView

    /**
     * 前一步
     */
    lateinit var mPreStepTab: ImageView
    /**
     * 后一步
     */
    lateinit var mRecoverTab: ImageView
    /**
     * 播放按钮
     */
    lateinit var mPlayBtnView: ImageView


    /**
     * Subclasses must call super.onViewBound() before using these lateinit fields; reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    override fun onViewBound() {
        super.onViewBound()
        mMotionMaskView = findView(R.id.motion_mask_view)
        mPreStepTab = findView(R.id.pre_step_view)
        mRecoverTab = findView(R.id.next_step_view)
        mPlayBtnView = findView(R.id.play_status_view)
    }

    /**
     * Sets a state-aware top icon and a text color state list, both built from color_ffffff and
     * color_ff8000; the tab presenters then mark the current tab only by toggling isSelected.
     */
    fun styleTab(tab: TextView, iconId: Int) {
        tab.setCompoundDrawablesWithIntrinsicBounds(null, DesignDrawables.selectableState(iconId,
                R.color.color_ffffff, R.color.color_ff8000, false, false), null, null)
        tab.setTextColor(ColorStateLists.getColorStateListFromResources(R.color.color_ffffff, 0,
                R.color.color_ff8000, 0, R.color.color_ffffff))
    }

    /**
     * Play follows canUndo, not the effect points, so it is disabled once every step is undone;
     * with no model or no step manager nothing changes.
     */
    fun refreshTabs() {
        model?.mMoveEffectStepManager?.apply {
            mPreStepTab.isEnabled = canUndo()
            mRecoverTab.isEnabled = canRedo()
            mPlayBtnView.isEnabled = canUndo()
        }
    }

    /**
     * Rebuilds the effect points from the mask view first, then stores the history and path stacks
     * in editInfo so the edit can be restored on a later bind.
     */
    fun syncEditInfo() {
        model?.apply {
            // generate move path
            MoveEffectHelper.buildEffectPoints(this, mMotionMaskView)

            // save edit-info
            editInfo.mCurrentSteps = mMoveEffectStepManager.current
            editInfo.mRecoverSteps = mMoveEffectStepManager.recover
            editInfo.mMotionRecoverPathList = mMotionMaskView.getMotionPathRecoverStack()
            editInfo.mMaskRecoverPathList = mMotionMaskView.getMaskPathRecoverStack()
            editInfo.mMotionPathList = mMotionMaskView.getMotionPathList()
            editInfo.mMaskPathList = mMotionMaskView.getMaskPathList()
        }

    }

    /**
     * True while the play button is selected, which PlayPresenter sets for MotionModeEvent(0) and
     * clears for 1 or when the editing fragment pauses.
     */
    fun isPlaying() = mPlayBtnView.isSelected

    companion object

}
