package com.dalrario.kwik.musiceffect.presenter

import android.view.View
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.musiceffect.R
import com.dalrario.kwik.musiceffect.context.MusicEffectCallerContext
import com.dalrario.kwik.musiceffect.model.MusicEffectModelHolder
import com.dalrario.kwik.util.ResourceUtils

/**
 * Gives the panel a translucent black background rounded only at the top.
 */
class RootLayoutPresenter : MusicEffectBasePresenter() {

    private lateinit var rootLayout: View

    override fun onInitViews() {
        super.onInitViews()
        rootLayout = findViewById(R.id.root_layout)
    }

    override fun onModelBound(model: MusicEffectModelHolder, callerContext: MusicEffectCallerContext) {
        super.onModelBound(model, callerContext)

        // The two trailing zeros leave the bottom corners square, since the panel sits on the
        // screen's lower edge.
        rootLayout.background = DesignDrawables.roundCorners(R.color.color_000000_alpha_72, ResourceUtils.getDimension(R.dimen.radius_8), ResourceUtils.getDimension(R.dimen.radius_8), 0, 0)
    }
}
