/*
 * Holds one move-edit session's state: the undo step history, tag strings such as the one passed
 * to click logging, the effect edit info, and the editor SDK project.
 */
package com.dalrario.kwik.moveeffect.presenter.model

import com.dalrario.kwik.moveeffect.util.StepHistory
import com.kwai.video.editorsdk2.model.nano.EditorSdk2

class MoveEditProject {
    lateinit var mMoveEffectStepManager: StepHistory
    var moveTag = "move"
    var moveImageTag = "move_image"
    var editInfo: MoveEditInfo = MoveEditInfo()
    lateinit var mEditorSdkProject: EditorSdk2.VideoEditorProject
}
