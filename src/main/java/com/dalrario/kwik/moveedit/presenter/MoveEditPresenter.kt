package com.dalrario.kwik.moveedit.presenter

import com.dalrario.kwik.moveedit.R

/**
 * Child presenters are bound to the root view (id 0) or to the view with the given id.
 */
class MoveEditPresenter : BasePresenter() {

    init {
        addChildPresenter(0, MoveEffectPresenter())
        addChildPresenter(0, PublishResultPresenter())
        addChildPresenter(0, VolumeInitPresenter())
        addChildPresenter(0, MoveEditBackPresenter())
        addChildPresenter(R.id.player_view, PlayerPresenter())
        addChildPresenter(R.id.next_view, NextButtonPresenter())
        addChildPresenter(R.id.tips_view, TipsPresenter())
    }
}
