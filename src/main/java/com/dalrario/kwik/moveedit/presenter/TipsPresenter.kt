/*
 * Shows the tutorial icon and opens the move guide when it is tapped. Position events on the
 * listener bus show or hide the icon with an animation. A tap is logged first. It then opens the
 * guide dialog only when the network is available; otherwise it shows an error toast.
 */
package com.dalrario.kwik.moveedit.presenter

import android.view.View
import android.widget.ImageView
import com.dalrario.kwik.moveedit.R
import com.dalrario.kwik.moveedit.logger.MoveEditLogger
import com.dalrario.kwik.moveedit.presenter.context.MoveEditContext
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft
import com.dalrario.kwik.moveedit.presenter.position.PositionHolder
import com.dalrario.kwik.moveguide.MoveGuideFragment
import com.dalrario.kwik.mvps.event.Presenter
import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.kwik.util.ToastUtil
import com.dalrario.util.NetworkUtils
import com.dalrario.util.ViewUtils

class TipsPresenter : BasePresenter() {

    private lateinit var mTipsView: ImageView

    override fun onViewBound() {
        super.onViewBound()
        mTipsView = findView<ImageView>(R.id.tips_view) as ImageView
    }

    override fun onModelBound(model: MoveEditDraft, callerContext: MoveEditContext) {
        super.onModelBound(model, callerContext)
        mTipsView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_moveimage_tutorial))
        callerContext.listenerBus.register(object : Presenter<PositionHolder>() {
            override fun onEvent(event: PositionHolder) {
                // event.position is passed straight through as the visibility argument, so the bus
                // sender decides whether the icon shows.
                ViewUtils.setVisibilityAnimated(mTipsView, event.position, true)
            }
        })
        mTipsView.setOnClickListener(TipsClickListener(callerContext))
    }

    /**
     * Keeps the caller context so that the click can use the current activity to host the dialog.
     */
    private class TipsClickListener(private val callerContext: MoveEditContext) : View.OnClickListener {

        override fun onClick(view: View) {
            MoveEditLogger.logGuideClick()
            // The guide is opened only when the network check passes; the click is logged either
            // way.
            if (NetworkUtils.isNetworkAvailable()) {
                MoveGuideFragment("move_image_edit_page").showAsDialog(callerContext.activity)
            } else {
                ToastUtil.error(R.string.network_failed_tip)
            }
        }
    }
}
