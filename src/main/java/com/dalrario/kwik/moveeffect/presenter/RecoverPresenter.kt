/*
 * Redo counterpart of the previous-step control: on bind it restores the saved redo stack, and
 * each click stops playback, takes one step from the redo history, reapplies it to the mask view
 * or the frame time, then refreshes the buttons, saves the edit info and reports the edit through
 * moveEffect.
 */
package com.dalrario.kwik.moveeffect.presenter

import android.util.Log
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.moveeffect.R
import com.dalrario.kwik.moveeffect.util.MoveEffectHelper
import com.dalrario.kwik.moveeffect.logging.MoveClickLogger
import com.dalrario.kwik.moveeffect.presenter.caller.CallerContext
import com.dalrario.kwik.moveeffect.presenter.param.MotionModeEvent
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditProject
import com.dalrario.kwik.moveeffect.presenter.model.step.MaskEditStep
import com.dalrario.kwik.moveeffect.presenter.model.step.MotionEditStep
import com.dalrario.kwik.moveeffect.presenter.model.step.MoveEditStep
import com.dalrario.kwik.moveeffect.presenter.model.step.SpeedEditStep
import com.dalrario.kwik.util.ToastUtil
import java.util.Stack

class RecoverPresenter : MoveEditPresenter() {
    override fun onModelBound(model: MoveEditProject, callerContext: CallerContext) {
        super.onModelBound(model, callerContext)

        mRecoverTab.setImageDrawable(
                DesignDrawables.selectableStateNoPress(R.drawable.ic_edit_moveimage_ahead, R.color.color_ffffff, 0, true))
        mRecoverTab.isEnabled = model.mMoveEffectStepManager.canRedo()
        mRecoverTab.setOnClickListener { //恢复撤销的移动点集合、蒙版序列中的操作
            // Clicks that arrive while the button is disabled are dropped, so no redo is
            // attempted.
            if (!mRecoverTab.isEnabled) return@setOnClickListener
            callerContext.mListenerBus.post(MotionModeEvent(1))
            // The result may be null; then no branch below matches and only the toast is skipped.
            val redoStep = model.mMoveEffectStepManager.redo()

            when {
                redoStep is MotionEditStep -> {
                    mMotionMaskView.redoMotion()
                    Log.d("MoveEffectPresenter", "recover MotionPath ...")
                }
                redoStep is MaskEditStep -> {
                    //重绘已撤销的蒙版路径
                    mMotionMaskView.redoMask()
                    Log.d("MoveEffectPresenter", "recover MaskPath ...")
                }
                redoStep is SpeedEditStep -> {
                    // Redo applies the step's new mFrameTime, where undo applied mPreFrameTime,
                    // and passes it to onProgressChanged.
                    model.editInfo.mMoveEffectInfo.mMoveFrameTime = redoStep.mFrameTime
                    callerContext.moveEffect?.onProgressChanged(redoStep.mFrameTime)
                    Log.d("MoveEffectPresenter", "recover Speed ...")
                }
            }
            // describeStep gets true here, where PreStepPresenter passes false for the same kind
            // of step.
            redoStep?.let { ToastUtil.normal(MoveEffectHelper.describeStep(true, it)) }

            refreshTabs()
            syncEditInfo()
            callerContext.moveEffect?.onMoveEditStart(model.editInfo)
            MoveClickLogger.logForward(model.moveTag)
        }
        // Restores the saved redo stack, then updates mRecoverTab.isEnabled to match it.
        pushRedoSteps(model)
        mRecoverTab.isEnabled = model.mMoveEffectStepManager.canRedo()
    }

    /**
     * Copies the saved list into a fresh Stack in list order; an empty list keeps whatever redo
     * stack the manager already has.
     */
    private fun pushRedoSteps(model: MoveEditProject) {
        val steps = model.editInfo.mRecoverSteps
        if (!steps.isEmpty()) {
            val stack = Stack<MoveEditStep>()
            stack.addAll(model.editInfo.mRecoverSteps)
            model.mMoveEffectStepManager.recover = stack
        }
    }

}
