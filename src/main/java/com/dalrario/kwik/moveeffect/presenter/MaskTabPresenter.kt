/*
 * Drives the mask tab. Clicking it broadcasts, on the caller's listener bus, that tab 1 is
 * selected and that motion mode 1 is active. It then refreshes the tabs and logs the click. A bus
 * subscriber keeps the tab's selected state in step with every tab-selection event, including
 * events posted by other tabs.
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

class MaskTabPresenter : MoveEditPresenter() {
    private lateinit var mMaskTab: TextView

    override fun onViewBound() {
        super.onViewBound()
        mMaskTab = findView(R.id.mask_view)
    }

    override fun onModelBound(model: MoveEditProject, callerContext: CallerContext) {
        super.onModelBound(model, callerContext)
        styleTab(mMaskTab, R.drawable.ic_edit_moveimage_mask)
        mMaskTab.setOnClickListener {
            // The order matters: MotionMaskPresenter stores the tab index from TabSelectEvent and
            // checks it when MotionModeEvent arrives, so the tab event must be posted first.
            callerContext.mListenerBus.post(TabSelectEvent(1))
            callerContext.mListenerBus.post(MotionModeEvent(1))
            refreshTabs()
            MoveClickLogger.logFreeze(model.moveTag)
        }
        callerContext.mListenerBus.register(object : Presenter<TabSelectEvent>() {
            override fun onEvent(event: TabSelectEvent) {
                // Selection follows the event index, so any event with an index other than 1
                // deselects this tab.
                mMaskTab.isSelected = event.index == 1
            }
        })
    }
}
