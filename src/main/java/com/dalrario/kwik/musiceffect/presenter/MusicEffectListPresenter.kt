/*
 * Turns the presenter's own view into a drag-to-dismiss surface. The GestureFrameLayout gets the
 * recycler view as its scroll target and may scroll vertically. The gesture callback moves
 * rootLayout down as the drag fraction changes. On dismiss it asks the caller's fragment to slide
 * away.
 */
package com.dalrario.kwik.musiceffect.presenter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalrario.kwik.musiceffect.R
import com.dalrario.kwik.musiceffect.context.MusicEffectCallerContext
import com.dalrario.kwik.musiceffect.model.MusicEffectModelHolder
import com.dalrario.util.gesture.GestureFrameLayout
import com.dalrario.util.gesture.GestureUtils
import com.dalrario.util.gesture.GestureUtils.GestureCallback

class MusicEffectListPresenter : MusicEffectBasePresenter() {

    private lateinit var recyclerView: RecyclerView
    /**
     * Read inside the gesture callback, so it must be bound before any scroll callback arrives.
     */
    lateinit var rootLayout: View

    override fun onViewBound() {
        super.onViewBound()
        recyclerView = findView(R.id.recycler_view)
        rootLayout = findView(R.id.root_layout)
    }

    override fun onModelBound(model: MusicEffectModelHolder, callerContext: MusicEffectCallerContext) {
        super.onModelBound(model, callerContext)

        val layout = getView<GestureFrameLayout>()
        layout.setTargetView(recyclerView)
        layout.setCanScrollVertically(true)

        GestureUtils.setGestureCallback(layout, object : GestureCallback {
            override fun onScroll(fraction: Float) {
                // Only negative fractions move the layout: -0.25 with a measured height of 800
                // gives 200 pixels down, while any positive fraction clamps to 0, and the pixel
                // value is truncated to an integer.
                val translation = Math.max(0F, (-fraction * rootLayout.measuredHeight)).toInt()
                rootLayout.translationY = translation.toFloat()
            }

            override fun onScrollEnd() {
            }

            override fun onDismiss() {
                callerContext.mFragment.slideDismiss()
            }
        })
    }
}
