/*
 * Styles the motion tab, starts it selected, and keeps its selection tied to TabSelectEvent index
 * 0 on the caller's listener bus. A click announces tab 0, posts MotionModeEvent(1), re-enables
 * the undo, redo and play buttons from the step history, and logs the click.
 */
package com.dalrario.kwik.moveeffect.presenter

import android.widget.TextView
import com.dalrario.kwik.moveeffect.R
import com.dalrario.kwik.moveeffect.logging.MoveClickLogger
import com.dalrario.kwik.moveeffect.presenter.caller.CallerContext
import com.dalrario.kwik.moveeffect.presenter.param.MotionModeEvent
import com.dalrario.kwik.moveeffect.presenter.param.TabSelectEvent
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditProject
import com.dalrario.kwik.mvps.event.Presenter

class MotionTabPresenter : MoveEditPresenter() {

    private lateinit var mMotionTab: TextView

    override fun onViewBound() {
        super.onViewBound()
        mMotionTab = findView(R.id.motion_view)
    }

    override fun onModelBound(model: MoveEditProject, callerContext: CallerContext) {
        super.onModelBound(model, callerContext)

        styleTab(mMotionTab, R.drawable.ic_edit_moveimage_motion)

        mMotionTab.setOnClickListener {
            callerContext.mListenerBus.post(TabSelectEvent(0))

            // PlayPresenter handles mode 1 by deselecting the play button and saving the edit
            // info, so going back to this tab stops playback.
            callerContext.mListenerBus.post(MotionModeEvent(1))
            refreshTabs()
            MoveClickLogger.logMotion(model.moveTag)
        }

        mMotionTab.isSelected = true

        callerContext.mListenerBus.apply {
            register(object : Presenter<TabSelectEvent>() {
                override fun onEvent(event: TabSelectEvent) {
                    mMotionTab.isSelected = event.index == 0
                }
            })
        }
    }
}
