package com.dalrario.kwik.moveeffect.presenter

/**
 * Children are bound and receive the model in the order they are added: CancelPresenter first,
 * ProPresenter last.
 */
class MoveEffectPresenter : MoveEditPresenter() {
    init {
        addChild(0, CancelPresenter())
        addChild(0, ConfirmPresenter())
        addChild(0, MotionMaskPresenter())
        addChild(0, MoveSpeedPresenter())
        addChild(0, RecoverPresenter())
        addChild(0, PreStepPresenter())
        addChild(0, MaskTabPresenter())
        addChild(0, MotionTabPresenter())
        addChild(0, PlayPresenter())
        addChild(0, ProPresenter())
    }

}
