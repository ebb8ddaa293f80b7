package com.dalrario.kwik.moveeffect.presenter

/**
 * Each child is inserted at index 0, so the children end up in reverse order: CancelPresenter
 * first, ProPresenter last.
 */
class MoveEffectPresenter : MoveEditPresenter() {
    init {
        addPresenter(0, ProPresenter())
        addPresenter(0, PlayPresenter())
        addPresenter(0, MotionTabPresenter())
        addPresenter(0, MaskTabPresenter())
        addPresenter(0, PreStepPresenter())
        addPresenter(0, RecoverPresenter())
        addPresenter(0, ModeSwitchPresenter())
        addPresenter(0, MotionMaskPresenter())
        addPresenter(0, ConfirmPresenter())
        addPresenter(0, CancelPresenter())
    }

}
