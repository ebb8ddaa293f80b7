/*
 * Finds the indicator view when views are bound. On every model bind it gives the view a rounded
 * fill of the white color at alpha 38 with radius_2 corners; the model and caller context are not
 * read.
 */
package com.dalrario.kwik.musiceffect.presenter

import android.view.View
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.musiceffect.R
import com.dalrario.kwik.musiceffect.context.MusicEffectCallerContext
import com.dalrario.kwik.musiceffect.model.MusicEffectModelHolder
import com.dalrario.kwik.util.ResourceUtils

class IndicatorPresenter : MusicEffectBasePresenter() {

    private lateinit var indicatorView: View

    override fun onViewBound() {
        super.onViewBound()
        indicatorView = findView(R.id.indicator_view)
    }

    override fun onModelBound(model: MusicEffectModelHolder, callerContext: MusicEffectCallerContext) {
        super.onModelBound(model, callerContext)
        indicatorView.background = DesignDrawables.roundRectFillResource(R.color.color_ffffff_alpha_38, ResourceUtils.getDimension(R.dimen.radius_2))
    }
}
