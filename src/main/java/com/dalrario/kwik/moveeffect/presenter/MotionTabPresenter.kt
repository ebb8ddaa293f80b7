package com.dalrario.kwik.moveeffect.presenter

import android.widget.TextView
import com.dalrario.kwik.moveeffect.R
import com.dalrario.kwik.moveeffect.logging.MoveClickLogger
import com.dalrario.kwik.moveeffect.presenter.context.CallerContext
import com.dalrario.kwik.moveeffect.presenter.event.MotionModeEvent
import com.dalrario.kwik.moveeffect.presenter.event.TabSelectEvent
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditProject
import com.dalrario.kwik.mvps.event.Presenter

/**
 * Shows the motion tab and keeps its selected state in step with TabSelectEvent, where tab 0 means
 * motion.
 */
class MotionTabPresenter : MoveEditPresenter() {

    private lateinit var mMotionTab: TextView

    override fun onViewBound() {
        super.onViewBound()
        mMotionTab = findViewById(R.id.motion_view)
    }

    override fun onModelBound(model: MoveEditProject, callerContext: CallerContext) {
        super.onModelBound(model, callerContext)

        styleTab(mMotionTab, R.drawable.ic_edit_moveimage_motion)

        mMotionTab.setOnClickListener {
            // Selects tab 0 before posting mode 1, so the other tabs drop their selection before
            // the mode change is handled.
            callerContext.mvpPresenter.post(TabSelectEvent(0))

            callerContext.mvpPresenter.post(MotionModeEvent(1))
            refreshTabs()
            MoveClickLogger.logMotion(model.id)
        }

        // Starts selected, so motion is the default tab when the editor opens.
        mMotionTab.isSelected = true

        callerContext.mvpPresenter.apply {
            subscribe(object : Presenter<TabSelectEvent>() {
                override fun onEvent(event: TabSelectEvent) {
                    // Any other tab index clears the selection, so only one tab looks active at a
                    // time.
                    mMotionTab.isSelected = event.tab == 0
                }
            })
        }
    }
}
