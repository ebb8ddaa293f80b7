/*
 * Manages the pro-edit tab: for the video_edit tag it hides its whole container, otherwise it
 * styles the tab and its flag, and a click stops playback, selects tab 3, saves the edit and ends
 * editing through moveEffect. It also listens on the global EventBus for MoveEffectRefreshEvent,
 * which sends the tab selection back to index 0.
 */
package com.dalrario.kwik.moveeffect.presenter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalrario.kwik.design.color.ColorStateLists
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.moveeffect.R
import com.dalrario.kwik.moveeffect.logging.MoveClickLogger
import com.dalrario.kwik.moveeffect.presenter.event.MoveEffectRefreshEvent
import com.dalrario.kwik.moveeffect.presenter.caller.CallerContext
import com.dalrario.kwik.moveeffect.presenter.param.MotionModeEvent
import com.dalrario.kwik.moveeffect.presenter.param.TabSelectEvent
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditProject
import com.dalrario.kwik.mvps.event.Presenter
import com.dalrario.util.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProPresenter : MoveEditPresenter() {

    companion object {
        /**
         * 3 dp converted to pixels once, on first use of the companion, and applied to all four
         * corners of the flag background.
         */
        private val FLAG_RADIUS = DensityUtils.dpToPx(3f)
    }

    private lateinit var mProView: TextView
    private lateinit var mProFlagView: TextView
    private lateinit var mContainer: ConstraintLayout

    override fun onViewBound() {
        super.onViewBound()
        mProView = findView(R.id.edit_pro_view)
        mProFlagView = findView(R.id.edit_pro_flag_view)
        mContainer = findView(R.id.edit_pro_container)
        // Checked first so a repeated onViewBound does not register the same instance twice;
        // onUnbind removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Delivered on the main thread; if context2 or its bus is null the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MoveEffectRefreshEvent) {
        //切换会移动点设置模
        context2?.mListenerBus?.post(TabSelectEvent(0))
    }

    override fun onModelBound(model: MoveEditProject, callerContext: CallerContext) {
        super.onModelBound(model, callerContext)

        // Returning here also skips the click and TabSelectEvent wiring, so the hidden tab never
        // reacts, while the EventBus subscription from onViewBound stays active.
        if (model.moveImageTag == "video_edit") {
            mContainer.visibility = View.GONE
            return
        }

        styleTab(mProView, R.drawable.ic_edit_pro_shadow)
        mProFlagView.background = DesignDrawables.pressableTintedStates(R.color.color_177fe2, R.color.color_ff8000,
                FLAG_RADIUS, FLAG_RADIUS, FLAG_RADIUS, FLAG_RADIUS, true, true)
        mProFlagView.setTextColor(ColorStateLists.getColorStateListFromResources(R.color.color_ffffff,
                0, R.color.color_main_contrast_color, 0, R.color.color_ffffff))

        mProView.setOnClickListener {
            callerContext.mListenerBus.post(MotionModeEvent(1))
            callerContext.mListenerBus.post(TabSelectEvent(3))

            syncEditInfo()
            refreshTabs()
            // Undo and redo call onMoveEditStart, but leaving for the pro tab reports
            // onMoveEditEnd after saving.
            callerContext.moveEffect?.onMoveEditEnd(model.editInfo)
            MoveClickLogger.logProEdit()
        }

        callerContext.mListenerBus.apply {
            register(object : Presenter<TabSelectEvent>() {
                override fun onEvent(event: TabSelectEvent) {
                    mProView.isSelected = event.index == 3
                    mProFlagView.isSelected = event.index == 3
                }
            })
        }

    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
    }
}
