package com.dalrario.kwik.musiceffect.presenter

import com.dalrario.kwik.musiceffect.R
import com.dalrario.kwik.musiceffect.presenter.recycler.MusicEffectRecyclerPresenter

/**
 * Composes the panel's child presenters, each bound to the view with the given id.
 */
class MusicEffectPresenter : MusicEffectBasePresenter() {

    init {
        // Id 0 binds the list presenter to this presenter's own root view.
        addPresenter(0, MusicEffectListPresenter())
        addPresenter(R.id.indicator_view, IndicatorPresenter())
        addPresenter(R.id.root_layout, RootLayoutPresenter())
        addPresenter(R.id.recycler_view, MusicEffectRecyclerPresenter())
    }

}
