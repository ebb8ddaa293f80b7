/*
 * Styles the next button, ties its visibility to PositionHolder events on the listener bus, and
 * hands clicks to PublishClickListener for the bound draft.
 */
package com.dalrario.kwik.moveedit.presenter

import android.widget.TextView
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.moveedit.R
import com.dalrario.kwik.moveedit.presenter.context.MoveEditContext
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft
import com.dalrario.kwik.moveedit.presenter.position.PositionHolder
import com.dalrario.kwik.mvps.event.Presenter
import com.dalrario.util.DensityUtils
import com.dalrario.util.TouchFeedbackUtils
import com.dalrario.util.ViewUtils

class NextButtonPresenter : BasePresenter() {
    private lateinit var mNextView: TextView

    override fun onViewBound() {
        super.onViewBound()
        mNextView = findView(R.id.next_view)
    }

    override fun onModelBound(model: MoveEditDraft, callerContext: MoveEditContext) {
        super.onModelBound(model, callerContext)
        // The rounded background uses the corner radius computed once in the companion.
        mNextView.background = DesignDrawables.roundRectFillResource(R.color.color_ff8000, nextCornerRadius.toFloat())
        callerContext.listenerBus.register(object : Presenter<PositionHolder>() {
            override fun onEvent(event: PositionHolder) {
                ViewUtils.setVisibilityAnimated(mNextView, event.position, true)
            }
        })
        // The listener holds this model and context, so a click publishes whatever state the draft
        // has at that moment.
        mNextView.setOnClickListener(PublishClickListener(model, callerContext))
        TouchFeedbackUtils.setScaleFeedback(mNextView)
    }

    companion object {
        /**
         * 12 dp is converted to pixels once, when the companion is first initialized.
         */
        private val nextCornerRadius = DensityUtils.dpToPx(12.0f)
    }
}
