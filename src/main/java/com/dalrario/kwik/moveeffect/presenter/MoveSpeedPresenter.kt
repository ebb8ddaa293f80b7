/*
 * Runs the speed tab of the move-effect editor. onViewBound finds the tab, and onModelBound, which
 * must come after it, styles the tab and binds its click. A click opens a speed dialog set to the
 * model's current frame time. Live changes go straight to the caller's move effect, and only a
 * confirm records an undo step and writes the model. Tab-select and motion-mode events travel over
 * the caller's listener bus.
 */
package com.dalrario.kwik.moveeffect.presenter

import android.widget.TextView
import com.dalrario.kwik.moveeffect.R
import com.dalrario.kwik.moveeffect.logging.MoveClickLogger
import com.dalrario.kwik.moveeffect.presenter.caller.CallerContext
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditProject
import com.dalrario.kwik.moveeffect.presenter.model.step.SpeedEditStep
import com.dalrario.kwik.moveeffect.presenter.param.MotionModeEvent
import com.dalrario.kwik.moveeffect.presenter.param.TabSelectEvent
import com.dalrario.kwik.moveeffect.speed.SpeedEditFragment
import com.dalrario.kwik.mvps.event.Presenter
import com.dalrario.kwik.util.ToastUtil
import com.dalrario.util.view.ViewClickBinder
import io.reactivex.functions.Consumer

class MoveSpeedPresenter : MoveEditPresenter() {
    private lateinit var mSpeedTab: TextView

    override fun onViewBound() {
        super.onViewBound()
        mSpeedTab = findView(R.id.speed_view) as TextView
    }

    override fun onModelBound(model: MoveEditProject, callerContext: CallerContext) {
        super.onModelBound(model, callerContext)
        styleTab(mSpeedTab, R.drawable.ic_edit_moveimage_speed)
        ViewClickBinder.bindClick(mSpeedTab, Consumer<Any> {
            // Nothing opens unless the step manager reports canUndo. Otherwise a limit error is
            // shown and the handler returns before posting any event or logging.
            if (!model.mMoveEffectStepManager.canUndo()) {
                ToastUtil.error(R.string.move_image_speed_edit_limit)
                return@Consumer
            }
            if (mPlayBtnView.isEnabled) {
                callerContext.mListenerBus.post(MotionModeEvent(1))
            }
            callerContext.mListenerBus.post(TabSelectEvent(2))
            // This is read once, before the dialog exists. Confirm records it as the old value and
            // cancel rewinds to it, even after many live onSpeedChanged previews.
            val frameTime = model.editInfo.mMoveEffectInfo.mMoveFrameTime
            SpeedEditFragment.Builder()
                    .setListener(object : SpeedEditFragment.SpeedChangeListener {
                        override fun onSpeedChanged(newFrameTime: Long) {
                            callerContext.moveEffect?.onProgressChanged(newFrameTime)
                        }

                        override fun onConfirm(newFrameTime: Long) {
                            // The step pairs the captured old time with the new one and is added
                            // before the model field is overwritten.
                            model.mMoveEffectStepManager.addStep(SpeedEditStep(frameTime, newFrameTime))
                            model.editInfo.mMoveEffectInfo.mMoveFrameTime = newFrameTime
                        }

                        override fun onPlay() {
                            callerContext.mListenerBus.post(MotionModeEvent(0, 0))
                        }

                        override fun onPause() {
                            callerContext.mListenerBus.post(MotionModeEvent(1, 0))
                        }

                        override fun onCancel() {
                            // Cancel only rewinds the preview. The model field is written only in
                            // onConfirm, so it still holds frameTime here.
                            callerContext.moveEffect?.onProgressChanged(frameTime)
                        }
                    })
                    .setCurrentValue(model.editInfo.mMoveEffectInfo.mMoveFrameTime)
                    .setPlayable(mPlayBtnView.isEnabled)
                    .build().apply {
                        addShowListener { callerContext.moveEffect?.onPlayStateChanged(true) }
                        addDismissListener {
                            callerContext.moveEffect?.onPlayStateChanged(false)
                            // Index 0 clears this tab's highlight through the listener registered
                            // below, which selects the tab only for index 2.
                            callerContext.mListenerBus.post(TabSelectEvent(0))
                        }
                        setCancelOnTouchOutside(false)
                        showInActivity(callerContext.mActivity)
                    }
            MoveClickLogger.logSpeed(model.moveTag)
        })
        callerContext.mListenerBus.register(object : Presenter<TabSelectEvent>() {
            override fun onEvent(event: TabSelectEvent) {
                // The tab is selected by index 2, which the click posts, and cleared by the
                // dismissal's index 0.
                mSpeedTab.isSelected = event.index == 2
            }
        })
    }
}
