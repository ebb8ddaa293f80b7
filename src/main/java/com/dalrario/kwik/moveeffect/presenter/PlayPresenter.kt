/*
 * Drives the play/pause button, whose selected state stands for playback. A click posts the
 * opposite MotionModeEvent, and the listener for that event updates the button, saves the edit
 * through syncEditInfo and tells moveEffect whether playback is on. A fragment-lifecycle callback
 * clears the selection when the editing fragment pauses.
 */
package com.dalrario.kwik.moveeffect.presenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.moveeffect.R
import com.dalrario.kwik.moveeffect.logging.MoveClickLogger
import com.dalrario.kwik.moveeffect.presenter.caller.CallerContext
import com.dalrario.kwik.moveeffect.presenter.param.MotionModeEvent
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditProject
import com.dalrario.kwik.mvps.event.Presenter
import com.dalrario.util.view.ViewClickBinder

/**
 * 播放
 */
class PlayPresenter : MoveEditPresenter() {

    override fun onModelBound(model: MoveEditProject, callerContext: CallerContext) {
        super.onModelBound(model, callerContext)
        val fm = callerContext.mActivity.supportFragmentManager
        // With false, only fragments of this manager itself are watched, not nested children; the
        // pause just deselects the button and posts no event, so nothing is saved.
        fm?.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                super.onFragmentPaused(fm, f)
                if (f == callerContext.mFragment) {
                    mPlayBtnView.isSelected = false
                }
            }
        }, false)

        mPlayBtnView.setImageDrawable(
                DesignDrawables.checkableResourcesOptional(R.drawable.ic_download_play,
                        R.drawable.ic_download_pause, true, true))

        ViewClickBinder.bindClick(mPlayBtnView) {
            // A selected (playing) button posts mode 1 and logs a stop; an unselected one posts 0
            // and logs play.
            val mode = if (mPlayBtnView.isSelected) 1 else 0
            callerContext.mListenerBus.post(MotionModeEvent(mode))
            when (mode) {
                0 -> MoveClickLogger.logPlay(model.moveTag)
                1 -> MoveClickLogger.logStop(model.moveTag)
            }
        }

        // No saved effect points means the button starts disabled and unselected; with points it
        // starts enabled and selected.
        val hasPoints = model.editInfo.mMoveEffectInfo.mMoveEffectPoints.isNotEmpty()
        mPlayBtnView.isEnabled = hasPoints
        mPlayBtnView.isSelected = hasPoints
        callerContext.mListenerBus.apply {
            register(object : Presenter<MotionModeEvent>() {
                override fun onEvent(event: MotionModeEvent) {
                    // Both modes re-enable the button even if it started disabled; mode 0 reports
                    // true and mode 1 false to onSaveStateChanged, and any other index is ignored.
                    when (event.index) {
                        0 -> {
                            mPlayBtnView.isEnabled = true
                            mPlayBtnView.isSelected = true
                            syncEditInfo()
                            callerContext.moveEffect?.onSaveStateChanged(true, model.editInfo)
                        }
                        1 -> {
                            mPlayBtnView.isEnabled = true
                            mPlayBtnView.isSelected = false
                            syncEditInfo()
                            callerContext.moveEffect?.onSaveStateChanged(false, model.editInfo)
                        }
                    }
                }
            })
        }
    }
}
