/*
 * Restores the saved undo history into the model's step manager on bind and wires the
 * previous-step button to it. Each click stops playback, pops one step, reverts the mask view or
 * the frame time by step type, then refreshes the buttons, saves the edit info and reports the
 * edit to moveEffect.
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

/**
 * Undoes the newest step in mMoveEffectStepManager and restores the view or frame time that the step changed.
 */
class PreStepPresenter : MoveEditPresenter() {
    override fun onModelBound(model: MoveEditProject, callerContext: CallerContext) {
        super.onModelBound(model, callerContext)

        mPreStepTab.setImageDrawable(
                DesignDrawables.selectableStateNoPress(R.drawable.ic_edit_moveimage_previous, R.color.color_ffffff
                        , 0, true))
        mPreStepTab.isEnabled = model.mMoveEffectStepManager.canUndo()
        mPreStepTab.setOnClickListener { //撤销移动点集合、蒙版序列中的最新操作步骤
            // Clicks that arrive while the button is disabled are dropped, so no undo is
            // attempted.
            if (!mPreStepTab.isEnabled) return@setOnClickListener

            // Posted before the undo so PlayPresenter stops playback first; the later syncEditInfo
            // call stores the state after the undo.
            callerContext.mListenerBus.post(MotionModeEvent(1))
            val undoStep = model.mMoveEffectStepManager.undo()

            // Other step types change neither view nor frame time but still get the toast and the
            // updates below; a null step skips only the toast.
            when {
                undoStep is MotionEditStep -> {
                    mMotionMaskView.undoMotion()
                    Log.d("MoveEffectPresenter", "reduce MotionPath ...")
                }
                undoStep is MaskEditStep -> {
                    mMotionMaskView.undoMask()
                    Log.d("MoveEffectPresenter", "reduce MaskPath ...")
                }
                undoStep is SpeedEditStep -> {
                    // Undo writes back the previous frame time; e.g. a step from mPreFrameTime 40
                    // to mFrameTime 60 sets 40 here, and RecoverPresenter sets 60 again.
                    model.editInfo.mMoveEffectInfo.mMoveFrameTime = undoStep.mPreFrameTime
                    callerContext.moveEffect?.onProgressChanged(undoStep.mPreFrameTime)
                    Log.d("MoveEffectPresenter", "reduce Speed ...")
                }
            }

            undoStep?.let {
                ToastUtil.normal(MoveEffectHelper.describeStep(false, it))
            }

            refreshTabs()
            syncEditInfo()
            callerContext.moveEffect?.onMoveEditStart(model.editInfo)
            MoveClickLogger.logBackward(model.moveTag)
        }

        // Runs after the click handler is set; the enabled state is then recomputed from the
        // restored history.
        pushUndoSteps(model)
        mPreStepTab.isEnabled = model.mMoveEffectStepManager.canUndo()
    }

    /**
     * Copies the saved list into a new Stack in list order, so its last element is the top and is
     * undone first; an empty list leaves the manager's own stack in place.
     */
    private fun pushUndoSteps(model: MoveEditProject) {
        val steps = model.editInfo.mCurrentSteps
        if (steps.isNotEmpty()) {
            val stack = Stack<MoveEditStep>()
            stack.addAll(model.editInfo.mCurrentSteps)
            model.mMoveEffectStepManager.current = stack
        }
    }
}
