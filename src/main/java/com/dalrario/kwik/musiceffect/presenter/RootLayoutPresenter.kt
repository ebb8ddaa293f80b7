/*
 * Finds the root layout when views are bound and, on every model bind, gives it a translucent
 * black rounded background. It passes the radius_8 pixel size as the first two corner values and 0
 * as the last two, without reading the model.
 */
package com.dalrario.kwik.musiceffect.presenter

import android.view.View
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.musiceffect.R
import com.dalrario.kwik.musiceffect.context.MusicEffectCallerContext
import com.dalrario.kwik.musiceffect.model.MusicEffectModelHolder
import com.dalrario.kwik.util.ResourceUtils

class RootLayoutPresenter : MusicEffectBasePresenter() {

    private lateinit var rootLayout: View

    override fun onViewBound() {
        super.onViewBound()
        rootLayout = findView(R.id.root_layout)
    }

    override fun onModelBound(model: MusicEffectModelHolder, callerContext: MusicEffectCallerContext) {
        super.onModelBound(model, callerContext)

        rootLayout.background = DesignDrawables.strokedRoundRect(R.color.color_000000_alpha_72, ResourceUtils.getDimensionPixelSize(R.dimen.radius_8), ResourceUtils.getDimensionPixelSize(R.dimen.radius_8), 0, 0)
    }
}
