/*
 * Builds the panel from four child presenters, each tied to a view id. The recycler child is the
 * list presenter from the view package, imported under an alias to avoid a name clash.
 */
package com.dalrario.kwik.musiceffect.presenter

import com.dalrario.kwik.musiceffect.R
import com.dalrario.kwik.musiceffect.view.MusicEffectListPresenter as MusicEffectRecyclerPresenter

class MusicEffectPresenter : MusicEffectBasePresenter() {

    init {
        addChild(0, MusicEffectListPresenter())
        addChild(R.id.indicator_view, IndicatorPresenter())
        addChild(R.id.root_layout, RootLayoutPresenter())
        addChild(R.id.recycler_view, MusicEffectRecyclerPresenter())
    }

}
