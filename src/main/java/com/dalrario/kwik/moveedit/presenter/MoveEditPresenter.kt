/*
 * Builds the move-edit presenter tree; four children are added with 0 as the first argument, the
 * other three with the view ids player_view, next_view and tips_view.
 */
package com.dalrario.kwik.moveedit.presenter

import com.dalrario.kwik.moveedit.R

class MoveEditPresenter : BasePresenter() {

    init {
        addChild(0, MoveEffectPresenter())
        addChild(0, PublishResultPresenter())
        addChild(0, VolumeInitPresenter())
        addChild(0, MoveEditBackPresenter())
        addChild(R.id.player_view, PlayerPresenter())
        addChild(R.id.next_view, NextButtonPresenter())
        addChild(R.id.tips_view, TipsPresenter())
    }
}
